package com.ralretec.microcampus.ui.homepage.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The album picker over the device's images (MediaStore), and the preview that removes picked images. */
@RunWith(RobolectricTestRunner.class)
public class ImageChooseActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The device's image store: rows of album, file and type, answered as MediaStore answers the picker. */
	public static class DeviceImages extends ContentProvider {
		static final List<String[]> ROWS = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (projection[0].contains("distinct")) {
				// One row per album with its newest image and its count (the picker's GROUP BY).
				Map<String, List<String[]>> albums = new LinkedHashMap<String, List<String[]>>();
				for (String[] row : ROWS) {
					if (!albums.containsKey(row[0])) {
						albums.put(row[0], new ArrayList<String[]>());
					}
					albums.get(row[0]).add(row);
				}
				for (List<String[]> album : albums.values()) {
					cursor.addRow(new Object[] { album.get(0)[0], album.get(0)[1], album.get(0)[2], album.size() });
				}
			} else {
				for (String[] row : ROWS) {
					if (row[0].equals(args[0])) {
						cursor.addRow(new Object[] { row[0], row[1], row[2], "0" });
					}
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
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

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		DeviceImages.ROWS.clear();
		Robolectric.setupContentProvider(DeviceImages.class, "media");
	}

	private String image(String album, String name) throws Exception {
		File file = folder.newFile(name);
		DeviceImages.ROWS.add(new String[] { album, file.getPath(), "image/jpeg" });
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
		assertEquals(3, cells.getCount());
		for (int i = 0; i < 3; i++) {
			cells.getView(i, null, grid).findViewById(R.id.image_pic).performClick();
		}
		assertEquals("图片张数已经达到最大上限.", ShadowToast.getTextOfLatestToast());
		assertTrue(((TextView) chooser.findViewById(R.id.text_count)).getText().toString().contains("2"));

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
	public void previewDeletesTheShownImageAndReturnsIt() throws Exception {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(image("Camera", "a.jpg"), image("Camera", "b.jpg")));
		String second = paths.get(1);
		Intent intent = new Intent().putExtra("from", MultiImagePreviewActivity.TYPE_FROM_CHOOSE_IMAGE).putExtra("current_image_position", 1)
				.putStringArrayListExtra("image_file_path_list", paths);
		MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, intent).setup().get();
		TextView title = (TextView) preview.findViewById(R.id.actionbar_title);
		assertEquals("2/2", title.getText().toString());
		((LinearLayout) preview.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		assertEquals("1/1", title.getText().toString());
		preview.findViewById(R.id.actionbar_back).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());
		assertEquals(Arrays.asList(second),
				Shadows.shadowOf(preview).getResultIntent().getStringArrayListExtra("image_file_path_deleted"));
	}
}
