package com.ralretec.microcampus.appupdate.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A campus tile of a package to download: the tile shows the download's progress, then the package is offered to install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTPlatformAPKTest {

	@Test
	public void tileDownloadsItsPackageWithProgressThenInstalls() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		byte[] apk = new byte[30000];
		apk[29999] = 7;
		JSONObject file = new JSONObject();
		file.put("file", "reader.apk");
		file.put("apk", apk);
		server.store().table("apkFiles").add(file);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<UiaClientResource> apps = new ArrayList<UiaClientResource>();
		for (String id : new String[] { "901", "52", "54", "55" }) {
			UiaClientResource app = new UiaClientResource();
			app.setResourceId(id);
			app.setName("tile " + id);
			app.setOpenResourceType(apps.isEmpty() ? "2" : "0");
			app.setResourceUrl(BackendServer.URL + "/download/reader.apk");
			app.setResourcePackageName("com.example.reader");
			apps.add(app);
		}
		ResourceHelper.setResources(apps, "resources_data");
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		shadowOf(tab.getPackageManager()).setCanRequestPackageInstalls(true);
		shadowOf(tab).clearNextStartedActivities();
		GridView grid = (GridView) tab.findViewById(R.id.campus_app_gridview);
		View tile = grid.getAdapter().getView(0, null, grid);
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		View progress = tile.findViewById(R.id.roundProgressBar);
		assertEquals(View.VISIBLE, progress.getVisibility());

		Intent[] install = new Intent[1];
		TestBackend.waitFor(() -> (install[0] = shadowOf(tab).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(View.GONE, progress.getVisibility());
		File saved = new File(install[0].getData().getPath());
		assertTrue(saved.getPath().endsWith("/MicroCampus/TPlatform/download/reader.apk"));
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}
}
