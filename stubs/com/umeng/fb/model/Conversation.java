/*
 * Stand-in for the Umeng feedback SDK's Conversation: the user's feedback messages and the
 * developers' replies. No feedback server can be had here: the messages are kept in the app's
 * own SharedPreferences, so what the user sends is shown again, and no developer replies come.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Conversation {

	private static final String PREFS = "umeng_feedback";
	private static final String KEY_REPLIES = "conversation";

	public interface ConversationListener {

		void onUserReplies(List<Reply> replies);

		void onDevReplies(List<DevReply> replies);
	}

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();
	/** User replies added since the last sync. */
	private final List<Reply> unsynced = new ArrayList<Reply>();

	public Conversation(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		load();
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		Reply reply = new Reply(content, new Date());
		replies.add(reply);
		unsynced.add(reply);
		save();
	}

	/** Hands the user replies added since the last sync to the listener; no developer replies come. */
	public void sync(ConversationListener listener) {
		List<Reply> sent = new ArrayList<Reply>(unsynced);
		unsynced.clear();
		if (listener != null) {
			listener.onUserReplies(sent);
			listener.onDevReplies(new ArrayList<DevReply>());
		}
	}

	private void load() {
		String stored = prefs.getString(KEY_REPLIES, null);
		if (stored == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray(stored);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				String content = item.getString("content");
				Date datetime = new Date(item.getLong("datetime"));
				replies.add(new Reply(content, datetime));
			}
		} catch (JSONException e) {
			replies.clear();
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Reply reply : replies) {
				JSONObject item = new JSONObject();
				item.put("content", reply.getContent());
				item.put("datetime", reply.getDatetime().getTime());
				array.put(item);
			}
		} catch (JSONException e) {
			return;
		}
		prefs.edit().putString(KEY_REPLIES, array.toString()).commit();
	}
}
