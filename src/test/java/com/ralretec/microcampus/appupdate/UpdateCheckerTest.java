package com.ralretec.microcampus.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check: the stand-in knows the current version; a newer one brings up the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void mainTabShowsUpdateDialogForNewerVersion() throws Exception {
		JSONObject version = new JSONObject();
		version.put("version", "2.1");
		version.put("detail", "faster campus tab");
		version.put("url", BackendServer.URL + "/download/campus-2.1.apk");
		version.put("file", "campus-2.1.apk");
		server.store().table("appVersions").add(version);
		Robolectric.buildActivity(MainTabActivity.class).setup();
		TestBackend.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "faster campus tab");
		});
		assertEquals("2.1", AppPreferences.getInstance().getExternalInformation("version"));
	}

	@Test
	public void manualCheckWithoutNewerVersionSaysSo() throws Exception {
		JSONObject version = new JSONObject();
		version.put("version", "1.0");
		server.store().table("appVersions").add(version);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateChecker(host).checkUpdate();
		TestBackend.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
