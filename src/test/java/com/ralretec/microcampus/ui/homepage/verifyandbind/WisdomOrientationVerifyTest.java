/*
 * Tests that tile 71 opens WisdomOrientationActivity only after its account is accepted. One
 * backend account with resource id 71 is stored, and the tile is registered through
 * ResourceHelper. submit clicks the tile, fills in the account dialog that appears and presses
 * sure. The OpenResourceListener given to each click opens the tile again, so an accepted account
 * leads to a started activity. A wrong password must start nothing, and the right one must then
 * start the orientation screen.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.wisdomorientation.WisdomOrientationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The orientation tile (71) asks for its account first; the stand-in checks it against the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class WisdomOrientationVerifyTest {

	@Test
	public void orientationOpensOnlyWithTheRightAccount() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		JSONObject account = new JSONObject();
		account.put("resourceId", "71");
		account.put("account", "2026710001");
		account.put("password", "pass71");
		account.put("user_role", "2");
		server.store().table("resourceAccounts").add(account);

		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UiaClientResource tile = new UiaClientResource();
		tile.setResourceId("71");
		tile.setOpenResourceType("0");
		tile.setVerifyType("2");
		tile.setSign("1");
		tile.setName("智慧迎新");
		List<UiaClientResource> tiles = new ArrayList<UiaClientResource>();
		tiles.add(tile);
		new ResourceHelper(host);
		ResourceHelper.setResources(tiles, "resources_data");
		// As FragmentLive does: the listener opens the tile again once it is verified.
		OpenResourceListener reopen = item -> new ResourceHelper(host).setResourceOnClick(item, null, null, null, null);

		submit(host, tile, reopen, "2026710001", "wrong");
		TestBackend.waitFor(() -> "认证失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// getNextStartedActivity removes what it returns, so the wait below sees only activities
		// started after this check.
		assertNull(Shadows.shadowOf(host).getNextStartedActivity());

		submit(host, tile, reopen, "2026710001", "pass71");
		// A one-element array lets the lambda keep the intent it found, since a lambda may only
		// use effectively final locals.
		final Intent[] next = new Intent[1];
		TestBackend.waitFor(() -> (next[0] = Shadows.shadowOf(host).getNextStartedActivity()) != null);
		assertEquals(WisdomOrientationActivity.class.getName(), next[0].getComponent().getClassName());
	}

	private static void submit(Activity host, UiaClientResource tile, OpenResourceListener reopen, String code, String password) {
		// Each call clicks the tile afresh, so every submission gets a new account dialog.
		new ResourceHelper(host).setResourceOnClick(tile, reopen, null, null, null);
		// The latest dialog is read right after the click, so the click must show the form before
		// it returns.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.verify_edit_account)).setText(code);
		((EditText) dialog.findViewById(R.id.verify_edit_password)).setText(password);
		dialog.findViewById(R.id.sure_button).performClick();
	}
}
