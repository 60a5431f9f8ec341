/*
 * Robolectric tests of the broadband-password screen against the test backend. setUp seeds one
 * broadband row, and each test sets the user permit before building the activity, because the
 * account label is filled in at creation. A click starts a request whose answer arrives later, so
 * each test polls with TestBackend.waitFor until the password view or a toast changes.
 */
package com.ralretec.microcampus.ui.bandwidth;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Broadband password: the account's stored password is fetched and shown; an unknown account gets the server's message. */
@RunWith(RobolectricTestRunner.class)
public class BandWidthActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing the store first keeps rows written by other tests out of this one's lookups.
		server.store().clear();
		JSONObject account = new JSONObject();
		account.put("permit", "kd7076");
		account.put("password", "520731");
		server.store().table("broadband").add(account);
	}

	@Test
	public void fetchesTheAccountsPassword() throws Exception {
		UserPreference.getInstance().setUserPermit("kd7076");
		BandWidthActivity page = Robolectric.buildActivity(BandWidthActivity.class).setup().get();
		assertEquals("kd7076", ((TextView) page.findViewById(R.id.account_tv)).getText().toString());
		TextView password = page.findViewById(R.id.password_tv);
		page.findViewById(R.id.get_password_btn).performClick();
		// The password view becomes visible only once the reply has been applied, so this wait
		// marks the end of the request.
		TestBackend.waitFor(() -> password.getVisibility() == View.VISIBLE);
		assertEquals("520731", password.getText().toString());
	}

	@Test
	public void anUnknownAccountGetsTheServersMessage() throws Exception {
		UserPreference.getInstance().setUserPermit("kd0000");
		BandWidthActivity page = Robolectric.buildActivity(BandWidthActivity.class).setup().get();
		page.findViewById(R.id.get_password_btn).performClick();
		// kd0000 has no row, so the server's message comes back as a toast and the password view
		// must stay hidden.
		TestBackend.waitFor(() -> "未查询到宽带账号".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, page.findViewById(R.id.password_tv).getVisibility());
	}
}
