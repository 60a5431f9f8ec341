/*
 * Robolectric tests of shared screens that hand a choice back to their caller: two image croppers,
 * a wheel picker and an audio chooser, plus the web image pager. Source images are generated PNGs
 * written to the app's cache directory. Device audio is supplied by the DeviceMedia provider
 * registered under the media authority. Pager images are served as webFiles rows of the test
 * backend. Each chooser test ends by reading the result code and extras its activity set.
 */
package com.ralretec.microcampus.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.view.gestureimage.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/** The shared screens that return a choice to their caller: crop, wheel, audio; and the image pager. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	/**
	 * Draws the left half in one colour and the right half in another, so the picture is not
	 * uniform, and encodes it as PNG bytes.
	 */
	private static byte[] png(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, x < width / 2 ? 0x3366CC : 0xCC6633);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * Writes a 400 by 300 PNG to the cache directory and returns the file, which is used as the
	 * crop source.
	 */
	private static File photo() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		java.nio.file.Files.write(file.toPath(), png(400, 300));
		return file;
	}

	@Test
	public void cropReturnsSavedImageToCaller() throws Exception {
		File src = photo();
		File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
		intent.putExtra(CropImageActivity.SRC_FILE_PATH, src.getPath());
		intent.putExtra(CropImageActivity.DEST_FILE_PATH, dest.getPath());
		intent.putExtra(CropImageActivity.DEST_FILE_NAME, "head.jpg");
		// The screen is opened with an angle of 90, and the turn-left button rotates it before
		// saving.
		intent.putExtra(CropImageActivity.ANGLE, 90);
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		crop.findViewById(R.id.button_rotating_turn_left).performClick();
		crop.findViewById(R.id.button_rotating_sure).performClick();
		TestBackend.waitFor(crop::isFinishing);

		ShadowActivity shadow = Shadows.shadowOf(crop);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(dest.getPath(), shadow.getResultIntent().getStringExtra(CropImageActivity.OUTPUT_FILE_PATH));
		assertEquals("head.jpg", shadow.getResultIntent().getStringExtra(CropImageActivity.DEST_FILE_NAME));
		// The cropped image is written to the destination path, and the source file stays where it
		// was.
		assertTrue(dest.length() > 0);
		assertTrue(src.exists());
	}

	@Test
	public void squareCropOfCameraShotReturnsNewFile() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorpImageActivity1.class);
		intent.putExtra(CorpImageActivity1.SRC_FILE_PATH, photo().getPath());
		// A 200 by 200 crop; the output path is picked by the screen, not passed in.
		intent.putExtra(CorpImageActivity1.CROP_WIDTH, 200);
		intent.putExtra(CorpImageActivity1.CROP_HEIGHT, 200);
		CorpImageActivity1 crop = Robolectric.buildActivity(CorpImageActivity1.class, intent).setup().get();
		crop.findViewById(R.id.save).performClick();
		TestBackend.waitFor(crop::isFinishing);

		ShadowActivity shadow = Shadows.shadowOf(crop);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		File out = new File(shadow.getResultIntent().getStringExtra(CorpImageActivity1.OUTPUT_FILE_PATH));
		// The output file is named by the screen with a moment_image prefix.
		assertTrue(out.getName().startsWith("moment_image"));
		assertTrue(out.length() > 0);
	}

	@Test
	public void wheelReturnsChosenEducation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WheelViewActivity.class);
		// The current value is passed under the key valua, and the picked value comes back under
		// key.
		intent.putExtra("type", 3);
		intent.putExtra("valua", "研究生");
		WheelViewActivity wheel = Robolectric.buildActivity(WheelViewActivity.class, intent).setup().get();
		wheel.findViewById(R.id.button_sure).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(wheel).getResultCode());
		assertEquals("研究生", Shadows.shadowOf(wheel).getResultIntent().getStringExtra("key"));

		// Without a current value the middle entry is offered.
		intent.removeExtra("valua");
		wheel = Robolectric.buildActivity(WheelViewActivity.class, intent).setup().get();
		wheel.findViewById(R.id.button_sure).performClick();
		assertEquals("本科", Shadows.shadowOf(wheel).getResultIntent().getStringExtra("key"));
	}

	/** The device's media index: rows of audio and video files, filtered by the query's file suffix. */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * Audio rows served by the provider, in column order path, display name, artist, duration,
		 * size; the test fills the list before registering the provider.
		 */
		static final List<Object[]> AUDIO = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE };
			MatrixCursor cursor = new MatrixCursor(columns);
			// Takes the text between "'%" and the last quote of the selection, so a clause ending
			// in LIKE '%.mp3' yields ".mp3"; a null selection throws here.
			String suffix = selection.substring(selection.indexOf("'%") + 2, selection.lastIndexOf('\''));
			// Only the external audio URI gets rows; any other URI, such as a video query, gets an
			// empty cursor.
			if (uri.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString())) {
				for (Object[] row : AUDIO) {
					if (((String) row[1]).endsWith(suffix)) {
						cursor.addRow(row);
					}
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The provider is read-only: writes change nothing and report no rows affected.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void audioChooserListsDeviceSongsAndReturnsPick() throws Exception {
		DeviceMedia.AUDIO.clear();
		DeviceMedia.AUDIO.add(new Object[] { "/sdcard/Music/a.mp3", "a.mp3", "歌手", "180000", 3 * 1024 * 1024 });
		DeviceMedia.AUDIO.add(new Object[] { "/sdcard/Music/tiny.mp3", "tiny.mp3", "歌手", "1000", 1024 });
		DeviceMedia.AUDIO.add(new Object[] { "/sdcard/Music/b.wav", "b.wav", "歌手", "180000", 3 * 1024 * 1024 });
		DeviceMedia.AUDIO.add(new Object[] { "/sdcard/Music/big.mp3", "big.mp3", "歌手", "900000", 60 * 1024 * 1024 });
		// Registering under MediaStore.AUTHORITY routes the chooser's resolver queries to
		// DeviceMedia.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
				Robolectric.setupContentProvider(DeviceMedia.class));
		AudioChooseActivity chooser = Robolectric.buildActivity(AudioChooseActivity.class).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.audio_list);
		// The list is filled after an asynchronous query, so the main looper is run for up to 250
		// rounds of 20 ms, about five seconds.
		for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertNotNull(list.getAdapter());
		// Of the four rows only a.mp3 and big.mp3 are listed; tiny.mp3 and b.wav are left out.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("a.mp3", ((TextView) first.findViewById(R.id.audio_name)).getText().toString());
		// 3 * 1024 * 1024 bytes is shown as 3.0M.
		assertEquals("3.0M", ((TextView) first.findViewById(R.id.audio_size)).getText().toString());

		// Over 50M is refused; the chooser stays open.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(!chooser.isFinishing());
		list.performItemClick(first, 0, 0);
		assertTrue(chooser.isFinishing());
		// The pick comes back as a Bundle under the extra name bundle, with the path under data
		// and the display name under title.
		android.os.Bundle pick = Shadows.shadowOf(chooser).getResultIntent().getBundleExtra("bundle");
		assertEquals("/sdcard/Music/a.mp3", pick.getString("data"));
		assertEquals("a.mp3", pick.getString("title"));
	}

	@Test
	public void imagePagerShowsWebImagesFromChosenPosition() throws Exception {
		// Each of three 64 by 48 PNGs is stored base64-encoded as a webFiles row and addressed by
		// its path under the backend URL.
		String[] urls = new String[3];
		for (int i = 0; i < urls.length; i++) {
			JSONObject row = new JSONObject();
			row.put("path", "/page/p" + i + ".png");
			row.put("type", "image/png");
			row.put("body", Base64.getEncoder().encodeToString(png(64, 48)));
			server.store().table("webFiles").add(row);
			urls[i] = BackendServer.URL + "/page/p" + i + ".png";
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class);
		intent.putExtra("image_urls", String.join(",", urls));
		// Position 1 opens the second image, so the page label reads 2/3, counting from one.
		intent.putExtra("position", 1);
		intent.putExtra("type", "others");
		ShowWebImageActivity pager = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
		MyViewPager viewPager = (MyViewPager) pager.findViewById(R.id.web_image_viewpager);
		TextView page = (TextView) pager.findViewById(R.id.text_page);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(1, viewPager.getCurrentItem());
		assertEquals("2/3", page.getText().toString());
		// The shown page's image comes from the web host.
		View[] found = new View[1];
		// The pager keeps neighbouring pages as children, so every child is scanned for one whose
		// loading indicator is gone and whose image is set.
		TestBackend.waitFor(() -> {
			for (int c = 0; c < viewPager.getChildCount(); c++) {
				View child = viewPager.getChildAt(c);
				if (child.findViewById(R.id.loading).getVisibility() == View.GONE
						&& ((ImageView) child.findViewById(R.id.image)).getDrawable() != null) {
					found[0] = child;
				}
			}
			return found[0] != null;
		});
		View shown = found[0];
		android.graphics.drawable.Drawable image = ((ImageView) shown.findViewById(R.id.image)).getDrawable();
		// A width of 64 shows that the bitmap is the image decoded from the host.
		assertEquals(64, ((android.graphics.drawable.BitmapDrawable) image).getBitmap().getWidth());

		// Moving to the third page updates the label once the main looper has run.
		viewPager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals("3/3", page.getText().toString());
	}
}
