/*
 * Builds the campus tab with four tiles whose URL points at reader.apk on the local backend, taps
 * the first tile, of open type 2, and follows its download. The tile's round progress bar shows
 * while the download runs. Then an install intent for the saved file is started and the bar hides.
 * One test compares the saved bytes with those served; the other first registers the package with
 * nothing to launch and expects the file to be downloaded again.
 */
package com.ralretec.microcampus.appupdate.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
		// All bytes zero except the last, set to 7, so a short or zero-filled file fails the
		// comparison below.
		byte[] apk = new byte[30000];
		apk[29999] = 7;
		MainTabActivity tab = tabWithReaderTiles(apk);
		// Allows install requests, so the download's end can start the install intent.
		shadowOf(tab.getPackageManager()).setCanRequestPackageInstalls(true);
		// Drops the intents started while the tab was built, so the next one read is the install
		// intent.
		shadowOf(tab).clearNextStartedActivities();
		GridView grid = (GridView) tab.findViewById(R.id.campus_app_gridview);
		// Position 0 is the first tile, id 901, the only one of open type 2.
		View tile = grid.getAdapter().getView(0, null, grid);
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		View progress = tile.findViewById(R.id.roundProgressBar);
		// Checked straight after the tap, while the download is still running.
		assertEquals(View.VISIBLE, progress.getVisibility());

		Intent[] install = new Intent[1];
		// The assignment inside the condition keeps the found intent for the checks below.
		TestBackend.waitFor(() -> (install[0] = shadowOf(tab).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The bar is hidden again once the install intent has been started.
		assertEquals(View.GONE, progress.getVisibility());
		File saved = new File(install[0].getData().getPath());
		// Saved under MicroCampus/TPlatform/download with the file name taken from the URL.
		assertTrue(saved.getPath().endsWith("/MicroCampus/TPlatform/download/reader.apk"));
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	/** A package that the system knows but cannot launch (uninstalled with its data kept) is downloaded again. */
	@Test
	public void tileOfAPackageKnownButNotLaunchableDownloadsIt() throws Exception {
		// The content is not checked here, so zero bytes are enough.
		MainTabActivity tab = tabWithReaderTiles(new byte[3000]);
		PackageInfo kept = new PackageInfo();
		kept.packageName = "com.example.reader";
		kept.applicationInfo = new ApplicationInfo();
		kept.applicationInfo.packageName = "com.example.reader";
		// Registered with no activities: known to the package manager, but with nothing to launch.
		shadowOf(tab.getPackageManager()).installPackage(kept);
		shadowOf(tab.getPackageManager()).setCanRequestPackageInstalls(true);
		shadowOf(tab).clearNextStartedActivities();
		GridView grid = (GridView) tab.findViewById(R.id.campus_app_gridview);
		View tile = grid.getAdapter().getView(0, null, grid);
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

		Intent[] install = new Intent[1];
		TestBackend.waitFor(() -> (install[0] = shadowOf(tab).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The package is downloaded again to the same path as when it is unknown.
		assertTrue(install[0].getData().getPath().endsWith("/MicroCampus/TPlatform/download/reader.apk"));
	}

	/** The campus tab with four tiles of the package reader.apk, which the stand-in serves with these bytes. */
	private static MainTabActivity tabWithReaderTiles(byte[] apk) throws Exception {
		// Starts the backend and resets the singletons, so each tab built here gets fresh state.
		BackendServer server = TestBackend.start();
		server.store().clear();
		JSONObject file = new JSONObject();
		file.put("file", "reader.apk");
		file.put("apk", apk);
		// The backend serves these bytes for reader.apk.
		server.store().table("apkFiles").add(file);
		// Mounted external storage gives the download a place to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<UiaClientResource> apps = new ArrayList<UiaClientResource>();
		for (String id : new String[] { "901", "52", "54", "55" }) {
			UiaClientResource app = new UiaClientResource();
			app.setResourceId(id);
			app.setName("tile " + id);
			// Only the first tile, id 901, has open type 2; ids 52, 54 and 55 are type 0.
			app.setOpenResourceType(apps.isEmpty() ? "2" : "0");
			// Every tile shares this URL and package name, so which tile is tapped decides the
			// path through its open type alone.
			app.setResourceUrl(BackendServer.URL + "/download/reader.apk");
			app.setResourcePackageName("com.example.reader");
			apps.add(app);
		}
		// Saved under resources_data before the tab is built, so the tab's grid shows these tiles.
		ResourceHelper.setResources(apps, "resources_data");
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}
}
