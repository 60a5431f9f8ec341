/*
 * Drives the rotate screen end to end: a 40×20 PNG is written into a JUnit temporary folder, and
 * its path and a destination path reach RotatingActivity through intent extras. The test then
 * clicks the turn-right and confirm buttons. The shown bitmap's size proves the turn happened in
 * memory, and the result code, the result extra and a non-empty destination file prove the save.
 * The test polls with TestBackend.waitFor rather than assuming the load and save are done when the
 * calls return.
 */
package com.ralretec.microcampus.ui.homepage.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The rotate screen: loads the picture, turns it, saves it and hands the file back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class RotatingActivityTest {

	/**
	 * Each test gets its own directory, which JUnit removes afterwards, so source and destination
	 * files never carry over between runs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
	}

	@Test
	public void turnRightThenSureReturnsTheSavedFile() throws Exception {
		File src = folder.newFile("shot.png");
		// Width and height differ so a quarter turn shows up: a 40-wide, 20-tall picture must
		// become 20 wide and 40 tall after turning right.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", src);
		File dest = new File(folder.getRoot(), "rotated.jpg");
		Intent intent = new Intent().putExtra(RotatingActivity.SRC_FILE_PATH, src.getPath())
				.putExtra(RotatingActivity.DEST_FILE_PATH, dest.getPath()).putExtra(RotatingActivity.QUALITY, 80);
		ActivityController<RotatingActivity> controller = Robolectric.buildActivity(RotatingActivity.class, intent).setup();
		RotatingActivity rotating = controller.get();
		ImageView image = (ImageView) rotating.findViewById(R.id.image_rotating);
		// The bitmap is read only once the ImageView holds a BitmapDrawable, because the cast
		// below needs that type.
		TestBackend.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());

		rotating.findViewById(R.id.button_rotating_turn_right).performClick();
		// There is no wait here: the rotated bitmap must already be on the ImageView when the
		// click returns.
		Bitmap turned = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(20, turned.getWidth());
		assertEquals(40, turned.getHeight());

		rotating.findViewById(R.id.button_rotating_sure).performClick();
		// The confirm click saves and finishes the screen, so the result code and intent are read
		// only after isFinishing turns true.
		TestBackend.waitFor(rotating::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(rotating).getResultCode());
		Intent result = Shadows.shadowOf(rotating).getResultIntent();
		assertEquals(dest.getPath(), result.getStringExtra(RotatingActivity.OUTPUT_FILE_PATH));
		// A non-empty file at the destination shows the save wrote data, not just that the path
		// came back.
		assertTrue(dest.length() > 0);
	}
}
