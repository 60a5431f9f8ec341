/*
 * Logs a user in through the real login screen against a local backend whose campus lists tiles in
 * groups "1", "2" and "3", then opens the main tabs with the intent the login started and checks
 * the life tab. Each grid must hold exactly one tile from its own group, so a mix-up between
 * groups shows up as a wrong resource id.
 */
package com.ralretec.microcampus.ui.homepage;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.nextStarted;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeCampus;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeUser;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The life tab's two grids hold the school's feature (group "2") and activity (group "3") tiles. */
@RunWith(RobolectricTestRunner.class)
public class LifeTabTilesTest {

	@Test
	public void loginWithLifeTilesShowsThemOnTheLifeTab() throws Exception {
		BackendServer server = TestBackend.start();
		// Clearing the store keeps rows left by other tests from adding accounts or tiles here.
		server.store().clear();
		JSONObject campus = storeCampus(server, "L1", "生活测试大学", null);
		// Group "1" holds resource 52, which neither life grid may show; groups "2" and "3" hold
		// 54 and 55, one for each grid.
		campus.put("resources", JSON.parseObject("{\"1\": [{\"resourceId\": \"52\", \"openResourceType\": \"0\"}],"
				+ " \"2\": [{\"resourceId\": \"54\", \"openResourceType\": \"0\"}], \"3\": [{\"resourceId\": \"55\", \"openResourceType\": \"0\"}]}"));
		storeUser(server, "13800000071", "secret71", "L1");

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_account)).setText("13800000071");
		((EditText) login.findViewById(R.id.user_password)).setText("secret71");
		login.findViewById(R.id.btn_login).performClick();
		// The main tabs are built from the intent the login started, so they open with the state
		// the sign-in left behind.
		Intent next = nextStarted(login);

		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		tab.findViewById(R.id.layout_live).performClick();
		// Idling the main looper runs the work the tab click posted, so the life tab's grids exist
		// before they are looked up.
		ShadowLooper.idleMainLooper();
		GridView feature = (GridView) tab.findViewById(R.id.grid_feature);
		GridView activity = (GridView) tab.findViewById(R.id.grid_activity);
		assertEquals(1, feature.getAdapter().getCount());
		assertEquals("54", ((UiaClientResource) feature.getAdapter().getItem(0)).getResourceId());
		assertEquals(1, activity.getAdapter().getCount());
		assertEquals("55", ((UiaClientResource) activity.getAdapter().getItem(0)).getResourceId());
	}
}
