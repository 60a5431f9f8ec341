/*
 * Checks that ZhangTingActivity opens the hall page matching the campus code in UserPreference,
 * running under Robolectric against the local test backend. Each test either stores a "zhangting"
 * row or leaves the table empty, then launches the activity and waits for the WebView to load a
 * page or for a toast to show. setUp clears the backend store and the saved "zhangting_url"
 * preference, so an address saved by one test cannot carry into the next.
 */
package com.ralretec.microcampus.ui.zhangting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.webkit.WebView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Mobile hall: the school's page address is fetched, opened and kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class ZhangTingActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Rows added by an earlier test would otherwise still be found here.
		server.store().clear();
		AppPreference.getInstance().setExternalInformation("zhangting_url", "");
	}

	@Test
	public void opensTheSchoolsHallPage() throws Exception {
		UserPreference.getInstance().setCampusCode("C78");
		JSONObject hall = new JSONObject();
		hall.put("campusCode", "C78");
		hall.put("url", "http://127.0.0.1/hall/c78.html");
		// The row's campusCode matches the code set above, which is how this campus's address is
		// expected to be found.
		server.store().table("zhangting").add(hall);

		ZhangTingActivity page = Robolectric.buildActivity(ZhangTingActivity.class).setup().get();
		WebView web = page.findViewById(R.id.webview_zhangting);
		// The address arrives through an asynchronous request, so the test polls the shadow
		// WebView's last loaded URL instead of checking it straight after setup.
		TestBackend.waitFor(() -> "http://127.0.0.1/hall/c78.html".equals(Shadows.shadowOf(web).getLastLoadedUrl()));
		assertEquals("http://127.0.0.1/hall/c78.html", AppPreference.getInstance().getExternalInformation("zhangting_url"));
	}

	@Test
	public void aSchoolWithoutAHallGetsTheServersMessage() throws Exception {
		// No "zhangting" row is stored for C79, so the backend has no address to return for this
		// campus.
		UserPreference.getInstance().setCampusCode("C79");
		ZhangTingActivity page = Robolectric.buildActivity(ZhangTingActivity.class).setup().get();
		TestBackend.waitFor(() -> "您的学校暂未开通掌厅服务".equals(ShadowToast.getTextOfLatestToast()));
		// Null means the WebView never loaded any URL.
		assertNull(Shadows.shadowOf((WebView) page.findViewById(R.id.webview_zhangting)).getLastLoadedUrl());
	}
}
