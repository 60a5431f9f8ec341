/*
 * Robolectric tests of the feedback conversation and contact screens. Each test builds a screen,
 * acts on it and then builds a fresh instance to show that what was sent or saved is kept beyond
 * the first activity. The backend is started but no store is cleared, since these screens keep
 * their data on the device.
 */
package com.ralretec.microcampus.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.umeng.fb.ContactActivity;
import com.umeng.fb.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The feedback screens (com.umeng.fb, tested here since the test run covers com.ralretec only): what
 * the user sends and the contact left are kept and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
	}

	/**
	 * Builds the view of the adapter's last row and reads its reply text, since the list is not
	 * laid out in the test.
	 */
	private static String lastReply(ConversationActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.umeng_fb_reply_list);
		int last = list.getAdapter().getCount() - 1;
		View row = list.getAdapter().getView(last, null, list);
		return ((TextView) row.findViewById(R.id.umeng_fb_reply_content)).getText().toString();
	}

	@Test
	public void sentFeedbackIsKeptAndShownAgain() {
		ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		EditText input = (EditText) screen.findViewById(R.id.umeng_fb_reply_content);
		// A message of blanks is sent first; the single reply counted later shows it was not kept.
		input.setText("   ");
		screen.findViewById(R.id.umeng_fb_send).performClick();
		input.setText("课表不能刷新");
		screen.findViewById(R.id.umeng_fb_send).performClick();
		// Lets the work posted by the send run before the input and the list are checked.
		ShadowLooper.idleMainLooper();
		// The input is emptied once a message is sent.
		assertEquals("", input.getText().toString());
		assertEquals("课表不能刷新", lastReply(screen));

		ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		assertEquals("课表不能刷新", lastReply(again));
		ListView list = (ListView) again.findViewById(R.id.umeng_fb_reply_list);
		// Header views are subtracted so that only stored replies are counted: one, the message
		// sent above.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void contactIsSavedAndEntryThenHidden() {
		ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		View entry = screen.findViewById(R.id.umeng_fb_conversation_contact_entry);
		// The contact entry shows while no contact has been saved.
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());

		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, next).setup().get();
		((EditText) contact.findViewById(R.id.umeng_fb_contact_info)).setText("qq 10001");
		contact.findViewById(R.id.umeng_fb_save).performClick();
		// Saving finishes the contact screen.
		assertTrue(contact.isFinishing());

		// A new contact screen shows the saved text and its update-time label, and a new
		// conversation no longer offers the contact entry.
		ContactActivity reopened = Robolectric.buildActivity(ContactActivity.class).setup().get();
		assertEquals("qq 10001", ((EditText) reopened.findViewById(R.id.umeng_fb_contact_info)).getText().toString());
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.umeng_fb_contact_update_at).getVisibility());
		ConversationActivity later = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		assertEquals(View.GONE, later.findViewById(R.id.umeng_fb_conversation_contact_entry).getVisibility());
	}
}
