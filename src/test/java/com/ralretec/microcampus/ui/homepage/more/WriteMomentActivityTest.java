/*
 * Checks WriteMomentActivity against the test backend. Publishing must send the typed text and
 * leave one row in the server's moments table. Pressing back with text in the editor must show a
 * dialog instead of leaving. setUp gives each test an empty store, a user id and a current user id
 * in UserPreference, and mounted external storage, so both tests start from the same state.
 */
package com.ralretec.microcampus.ui.homepage.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Writing a moment: the text goes to the stand-in as a multipart post and is stored there. */
@RunWith(RobolectricTestRunner.class)
public class WriteMomentActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// The cleared store makes the moment posted in the test the first row, which is why the
		// check reads index 0.
		server.store().clear();
		UserPreference.getInstance().setUserId("13800000000");
		// The row posted later must carry this id, as the string "5".
		UserPreference.getInstance().setCurrentUserId(5);
		// External storage is reported mounted before any activity is built, since the screens are
		// created only after setUp.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	@Test
	public void sendPublishesTheMomentAndReturnsToTheFindTab() throws Exception {
		// With the type extra "0", the posted row is expected to have messageType "emotion".
		WriteMomentActivity write = Robolectric
				.buildActivity(WriteMomentActivity.class, new Intent().putExtra("type", "0")).setup().get();
		((EditText) write.findViewById(R.id.edit)).setText("hello campus");
		write.findViewById(R.id.actionbar_action_view).performClick();
		TestBackend.waitFor(write::isFinishing);
		// Result code 1 is not RESULT_OK (-1). The expected result is code 1 with select_view_id
		// naming layout_find.
		assertEquals(1, Shadows.shadowOf(write).getResultCode());
		assertEquals(R.id.layout_find, Shadows.shadowOf(write).getResultIntent().getIntExtra("select_view_id", 0));
		JSONObject moment = server.store().table("moments").get(0);
		assertEquals("hello campus", moment.getString("content"));
		assertEquals("emotion", moment.getString("messageType"));
		// currentUserId arrives as the string "5", so it is compared through getString.
		assertEquals("5", moment.getString("currentUserId"));
	}

	@Test
	public void backWithADraftAsksFirstAndKeepsTheScreen() throws Exception {
		WriteMomentActivity write = Robolectric
				.buildActivity(WriteMomentActivity.class, new Intent().putExtra("type", "0")).setup().get();
		((EditText) write.findViewById(R.id.edit)).setText("half a thought");
		// Back is sent as a key down and then a key up through the decor view, so it goes through
		// the window's normal key dispatch rather than a direct onBackPressed call.
		View window = write.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Running what the back press posted on the main looper makes sure the dialog exists
		// before it is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(write.isFinishing());
		// The draft must be unchanged while the dialog waits for an answer.
		assertEquals("half a thought", ((EditText) write.findViewById(R.id.edit)).getText().toString());
	}
}
