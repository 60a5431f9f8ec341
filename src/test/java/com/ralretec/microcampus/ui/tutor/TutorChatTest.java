/*
 * Robolectric tests cover the tutor chat: sending messages, their rows in the backend's
 * "tutorMessages" table, the private-letters list, copying on long press, a picture that cannot be
 * decoded, and the image preview. setUp starts the backend, empties its store and signs in as user
 * 7 with login name "7"; tearDown disconnects the chat and resets both values. Tests that walk the
 * whole app call tearDown first, so LaunchApp starts signed out. They then replay TO_HELLO, a
 * comma-separated script of view ids and entries, and append their own steps after it.
 */
package com.ralretec.microcampus.ui.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.common.ClipboardManagerUtil;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Tutor chat: a sent message is stored and shows, the private letters list it; an image previews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp") // the phone of the start (LaunchApp)
public class TutorChatTest {

	private BackendServer server;

	/** From a fresh start, a new user opens a post of the tutor home and sends 你好 (the first chat tap fetches the chat token). */
	private static final String TO_HELLO = LaunchApp.NEW_USER + ",campus_app_gridview#1,person_info_rl,jiajiao_record_rl,pull_refresh_list#2,"
			+ "online_chat,online_chat,edit_chat_footer_input=你好,btn_chat_footer_send";

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		new MicroCampusUrl();
		UserPreference.getInstance().setCurrentUserId(7);
		UserPreference.getInstance().saveLoginName("7");
	}

	@After
	public void tearDown() throws InterruptedException {
		// Disconnecting the chat keeps a connection made by one test from carrying into the next.
		TestBackend.disconnectChat();
		UserPreference.getInstance().setCurrentUserId(0);
		UserPreference.getInstance().saveLoginName("");
	}

	@Test
	public void sentMessageIsStoredAndShowsInChatAndLetters() throws Exception {
		// Opened as the record details open it: the other user's id, name and user type.
		Intent open = new Intent();
		// Receiver id 8 must come back as the stored message's receiverId "8" and as the letters
		// row's id.
		open.putExtra("id", 8L);
		open.putExtra("name", "王家长");
		open.putExtra("receiverType", "1");
		open.putExtra("type", 2);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		((EditText) chat.findViewById(R.id.edit_chat_footer_input)).setText("周六上午可以上课吗");
		chat.findViewById(R.id.btn_chat_footer_send).performClick();
		// The send is asynchronous, so the test polls until the store holds exactly one message.
		TestBackend.waitFor(() -> server.store().table("tutorMessages").size() == 1);
		JSONObject sent = server.store().table("tutorMessages").get(0);
		assertEquals("周六上午可以上课吗", sent.getString("body"));
		assertEquals("8", sent.getString("receiverId"));

		ListAdapter shown = ((ListView) chat.findViewById(R.id.chat_history_list)).getAdapter();
		// Polls until the one shown record has status 1, then reads its content.
		TestBackend.waitFor(() -> shown.getCount() == 1 && ((MessageRecord) shown.getItem(0)).getStatus() == 1);
		assertEquals("周六上午可以上课吗", ((MessageRecord) shown.getItem(0)).getContent());

		Intent letters = new Intent();
		letters.putExtra("from", "1");
		FindTutorPrivateLetterActivity list = Robolectric.buildActivity(FindTutorPrivateLetterActivity.class, letters).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The letters list can hold items of other types, so first() searches for the first
		// RecentMessage, and the wait ends once one exists.
		TestBackend.waitFor(() -> first(rows) != null);
		assertEquals("周六上午可以上课吗", first(rows).getText());
		// The conversation row carries the other user's id, 8.
		assertEquals(8L, first(rows).getId());
	}

	@Test
	public void twoMessagesAreSentOneAfterTheOtherAndPlusOpensThePicturePanel() throws Exception {
		// A new install: the start's walk registers a new user, who opens a post of the tutor home and chats (the first
		// tap fetches the chat token).
		tearDown();
		LaunchApp app = new LaunchApp();
		app.start();
		// After TO_HELLO sends 你好, the script sends a second message and taps the add button. The
		// store must then hold both messages in the order they were sent.
		app.run(TO_HELLO + ",edit_chat_footer_input=周六上午可以上课吗,btn_chat_footer_send,btn_chat_footer_add_layout");
		List<JSONObject> sent = app.server.store().table("tutorMessages");
		assertEquals(2, sent.size());
		assertEquals("你好", sent.get(0).getString("body"));
		assertEquals("周六上午可以上课吗", sent.get(1).getString("body"));
		// The picture panel's two buttons exist only after the add tap.
		assertNotNull(app.view("btn_take_picture"));
		assertNotNull(app.view("btn_picture"));
	}

	@Test
	public void longPressOnAMessageCopiesIt() throws Exception {
		tearDown();
		LaunchApp app = new LaunchApp();
		app.start();
		// The long press on the message text opens a menu, and its first item copies the text; the
		// toast and the clipboard then both show 你好.
		app.run(TO_HELLO + ",~text_chat_text,listview_dialog_menuList#0");
		assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("你好", ClipboardManagerUtil.getClipboardText(app.current()).toString());
	}

	@Test
	public void pictureThatCannotBeReadIsRefusedWithAToast() throws Exception {
		// A gallery picture that the device cannot decode (an unsupported format).
		tearDown();
		LaunchApp app = new LaunchApp();
		app.start();
		// The "@pick" step returns a gallery file named as a HEIC image. Conversion fails, a toast
		// says so, and the chat screen stays on top.
		app.run(TO_HELLO + ",btn_chat_footer_add_layout,btn_picture,@pick=IMG_0001.heic");
		assertEquals("转换图片失败.", ShadowToast.getTextOfLatestToast());
		assertEquals(ChatActivity.class, app.current().getClass());
	}

	/**
	 * Walks the adapter from the top and returns the first item that is a RecentMessage. Returns
	 * null while the adapter is missing or holds none, which lets waitFor poll it.
	 */
	private static RecentMessage first(ListView rows) {
		ListAdapter adapter = rows.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof RecentMessage) {
				return (RecentMessage) adapter.getItem(i);
			}
		}
		return null;
	}

	@Test
	public void previewShowsTheChatImage() throws Exception {
		// Writes a real 16x16 PNG to a temporary file so the preview has something it can decode;
		// deleteOnExit removes the file when the JVM ends.
		File image = File.createTempFile("chat", ".png");
		image.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(image.getAbsolutePath());
		Intent open = new Intent();
		open.putStringArrayListExtra("image_file_path_list", paths);
		open.putExtra("current_image_position", 1);
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
		GestureImageView shown = (GestureImageView) preview.findViewById(R.id.image);
		assertNotNull(shown);
		// A non-null drawable shows the file was decoded into the gesture view.
		assertNotNull(shown.getDrawable());
	}
}
