/*
 * Tests the image picker and the multi-image preview over a media provider registered in setUp.
 * The rows inserted by image point at empty temporary files and carry an album name and a JPEG
 * type. The picker test checks album filtering, the pick limit from left_image_count, and the
 * result extras. The cache test checks that ImageLruCache returns each new bitmap after the
 * previous one was recycled, and the preview test deletes the shown image and checks the returned
 * deleted paths.
 */
package com.ralretec.microcampus.ui.homepage.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.common.ImageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The album picker over the device's images (MediaStore), and the preview that removes picked images. */
@RunWith(RobolectricTestRunner.class)
public class ImageChooseActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// Registering LaunchApp.Gallery under the "media" authority lets MediaStore inserts and
		// queries reach it.
		Robolectric.setupContentProvider(LaunchApp.Gallery.class, "media");
	}

	/**
	 * Inserts a media row with path, album name and MIME type and returns the path; the file
	 * itself is empty, so only the row's metadata matters.
	 */
	private String image(String album, String name) throws Exception {
		File file = folder.newFile(name);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getPath());
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return file.getPath();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void picksUpToTheLimitFromCameraAlbum() throws Exception {
		image("Camera", "a.jpg");
		image("Camera", "b.jpg");
		image("Screenshots", "s.jpg");
		image("Camera", "c.jpg");
		ImageChooseActivity chooser = Robolectric
				.buildActivity(ImageChooseActivity.class, new Intent().putExtra("left_image_count", 2)).setup().get();
		GridView grid = (GridView) chooser.findViewById(R.id.grid_image_choose);
		TestBackend.waitFor(() -> grid.getAdapter() != null);
		ListAdapter cells = grid.getAdapter();
		// Four images are stored but only three are in Camera, so a count of 3 shows the grid
		// lists the Camera album alone.
		assertEquals(3, cells.getCount());
		for (int i = 0; i < 3; i++) {
			// Three clicks against a limit of 2: the third is refused with the limit toast, and
			// the counter shows 2.
			cells.getView(i, null, grid).findViewById(R.id.image_pic).performClick();
		}
		assertEquals("图片张数已经达到最大上限.", ShadowToast.getTextOfLatestToast());
		assertTrue(((TextView) chooser.findViewById(R.id.text_count)).getText().toString().contains("2"));

		// The bottom bar finishes with RESULT_OK, is_add_completed set to true, and the selected
		// set holding the two accepted images.
		chooser.findViewById(R.id.bottom).performClick();
		assertTrue(chooser.isFinishing());
		Intent result = Shadows.shadowOf(chooser).getResultIntent();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultCode());
		assertTrue(result.getBooleanExtra("is_add_completed", false));
		HashSet<ImageChooseActivity.ImageFileMetaData> picked = (HashSet<ImageChooseActivity.ImageFileMetaData>) result
				.getSerializableExtra("selected_image_set");
		assertEquals(2, picked.size());
	}

	@Test
	public void thumbnailCacheTakesAPictureAgainAfterTheCachedOneWasRecycled() throws Exception {
		ImageChooseActivity.ImageLruCache cache = new ImageChooseActivity.ImageLruCache(RuntimeEnvironment.getApplication());
		// Decoded again each time after the cached bitmap was recycled, until the pictures put add up
		// to more than the cache's whole budget.
		int times = ImageUtil.getMemoryCacheSize(RuntimeEnvironment.getApplication()) / (100 * 100 * 4) + 2;
		for (int i = 0; i < times; i++) {
			Bitmap cover = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			cache.put("/sdcard/DCIM/Camera/a.jpg", cover);
			assertSame(cover, cache.get("/sdcard/DCIM/Camera/a.jpg"));
			// Recycling after each check means the next put replaces a recycled bitmap under the
			// same key; assertSame shows the cache returns the new bitmap, not the recycled one.
			cover.recycle();
		}
	}

	@Test
	public void previewDeletesTheShownImageAndReturnsIt() throws Exception {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(image("Camera", "a.jpg"), image("Camera", "b.jpg")));
		String second = paths.get(1);
		// The preview opens from the chooser at position 1 of two paths, so the title reads 2/2.
		Intent intent = new Intent().putExtra("from", MultiImagePreviewActivity.TYPE_FROM_CHOOSE_IMAGE).putExtra("current_image_position", 1)
				.putStringArrayListExtra("image_file_path_list", paths);
		MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, intent).setup().get();
		TextView title = (TextView) preview.findViewById(R.id.actionbar_title);
		assertEquals("2/2", title.getText().toString());
		((LinearLayout) preview.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		assertEquals("1/1", title.getText().toString());
		// Back finishes with RESULT_OK and the list of deleted paths, which here holds only the
		// second path.
		preview.findViewById(R.id.actionbar_back).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());
		assertEquals(Arrays.asList(second),
				Shadows.shadowOf(preview).getResultIntent().getStringArrayListExtra("image_file_path_deleted"));
	}
}
