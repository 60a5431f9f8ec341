/*
 * Opens AddPhotoActivity as the personal page does, with type "3", for a user signed in through
 * FindTestData. The upload action is pressed first with no photo, which must only show the refusal
 * toast. It is pressed again after a real JPEG is handed to the share adapter, and then the screen
 * must finish. The backend must then hold one photo row for that user, pointing at a stored file
 * with the same bytes and no find post, and the temp file must be gone.
 */
package com.ralretec.microcampus.ui.homepage.find;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.latestToast;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** The photo wall: uploading without a photo is refused; an uploaded photo joins the user's wall. */
@RunWith(RobolectricTestRunner.class)
public class AddPhotoActivityTest {

	@Test
	public void uploadedPhotoJoinsTheWall() throws Exception {
		BackendServer server = TestBackend.start();
		JSONObject me = FindTestData.signedIn(server);

		// As the personal page's add button opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPhotoActivity.class);
		intent.putExtra("type", "3");
		AddPhotoActivity screen = Robolectric.buildActivity(AddPhotoActivity.class, intent).setup().get();
		screen.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals("请分享图片", latestToast());

		// The image the chooser hands back.
		File photo = File.createTempFile("wall", ".jpg");
		// An 8 by 8 RGB image written as JPEG gives a real, decodable file, and its bytes are kept
		// to compare with what the server stored.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		byte[] bytes = java.nio.file.Files.readAllBytes(photo.toPath());
		screen.mShareAdapter.addFile(photo.getPath());
		screen.findViewById(R.id.actionbar_action_view).performClick();
		waitFor(screen::isFinishing);

		List<JSONObject> photos = server.store().table("photos");
		assertEquals(1, photos.size());
		assertEquals(me.getLongValue("id"), photos.get(0).getLongValue("userId"));
		String url = photos.get(0).getString("url");
		// The photo url starts with BackendServer.URL; the rest is the path under which webFiles
		// keeps the upload, Base64-encoded in its body field.
		assertArrayEquals(bytes, java.util.Base64.getDecoder().decode(server.store().find("webFiles", "path", url.substring(BackendServer.URL.length())).getString("body")));
		assertFalse(photo.exists());
		assertEquals(0, server.store().table("findPosts").size());
	}
}
