/*
 * Seeds one broadband row holding a permit and a password in the test backend and puts the same
 * permit on the session. It then builds BandWidthActivity and checks two things: the account label
 * shows the permit straight after setup, and the password label is filled only after the fetch
 * button is tapped and the backend answers.
 */
package com.ralretec.microcampus.ui.hunanbandwidth;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.data.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older broadband screen (nothing opens it): it fetches the same stored password through the network requests. */
@RunWith(RobolectricTestRunner.class)
public class HunanBandWidthActivityTest {

	@Test
	public void fetchesTheAccountsPassword() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		JSONObject account = new JSONObject();
		account.put("permit", "kd7077");
		account.put("password", "770731");
		server.store().table("broadband").add(account);
		// Set before the activity is built, because the account label is checked right after setup
		// with no wait.
		UserSession.getInstance().setUserPermit("kd7077");

		BandWidthActivity page = Robolectric.buildActivity(BandWidthActivity.class).setup().get();
		assertEquals("kd7077", ((TextView) page.findViewById(R.id.account_tv)).getText().toString());
		TextView password = page.findViewById(R.id.password_tv);
		page.findViewById(R.id.get_password_btn).performClick();
		// The password arrives asynchronously, so the test polls until the label turns visible
		// before reading its text.
		TestBackend.waitFor(() -> password.getVisibility() == View.VISIBLE);
		assertEquals("770731", password.getText().toString());
	}
}
