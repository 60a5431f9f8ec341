/*
 * Logs in as user 61 through EMChatManager, opens a private chat with 62 and sends one typed
 * message by clicking send. It then checks the new list row, the cleared input and the message's
 * status. Logging in as 62 afterwards and reading the conversation keyed by 61 shows that the
 * message reached the peer's side.
 */
package com.ralretec.microcampus.easemob;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Private chat: a typed message is sent through the chat stand-in, shows, and reaches the peer. */
@RunWith(RobolectricTestRunner.class)
public class EaseMobChatActivityTest {

	@Before
	public void setUp() throws Exception {
		// Chat manager calls go to the test backend, so the backend is started before each test.
		TestBackend.start();
	}

	@Test
	public void typedMessageIsSentShownAndDelivered() {
		EMChatManager.getInstance().login("61", "111111", null);
		Intent intent = new Intent().putExtra("userId", "62").putExtra("userName", "小林").putExtra("useravater", "");
		EaseMobChatActivity chat = Robolectric.buildActivity(EaseMobChatActivity.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.edit_chat_footer_input)).setText("明天见");
		chat.findViewById(R.id.btn_chat_footer_send).performClick();
		// The send's UI updates are queued on the main looper; idling runs them so the list and
		// input reflect the send.
		ShadowLooper.idleMainLooper();

		ListView list = (ListView) chat.findViewById(R.id.chat_history_list);
		assertEquals(1, list.getAdapter().getCount());
		// The newest row is the list's last child.
		View row = list.getChildAt(list.getChildCount() - 1);
		assertEquals("明天见", ((TextView) row.findViewById(R.id.text_chat_text)).getText().toString());
		assertEquals("", ((EditText) chat.findViewById(R.id.edit_chat_footer_input)).getText().toString());
		EMMessage sent = (EMMessage) list.getAdapter().getItem(0);
		assertEquals(EMMessage.Status.SUCCESS, sent.status);

		// Switching the login on the same manager instance lets the test read the peer's stored
		// conversation.
		EMChatManager.getInstance().login("62", "111111", null);
		List<EMMessage> received = EMChatManager.getInstance().getConversation("61").getAllMessages();
		assertEquals(1, received.size());
		assertEquals("明天见", ((TextMessageBody) received.get(0).getBody()).getMessage());
	}
}
