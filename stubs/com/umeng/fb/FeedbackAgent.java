/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent. No feedback server can be had here: the
 * conversation and the user's contact details are kept in the app's own SharedPreferences.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {

	private static final String PREFS = "umeng_feedback_user";
	private static final String KEY_CONTACT = "contact";
	private static final String KEY_UPDATED_AT = "updated_at";

	private final Context context;
	private final SharedPreferences prefs;

	public FeedbackAgent(Context context) {
		this.context = context;
		this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Opens the conversation screen. */
	public void startFeedbackActivity() {
		Intent intent = new Intent(context, ConversationActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Fetches new replies; the stand-in has no server, so none come. */
	public void sync() {
		getDefaultConversation().sync(null);
	}

	public Conversation getDefaultConversation() {
		return new Conversation(context);
	}

	/** The saved user info, or null when none was saved. */
	public UserInfo getUserInfo() {
		String stored = prefs.getString(KEY_CONTACT, null);
		if (stored == null) {
			return null;
		}
		Map<String, String> contact = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(stored);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				contact.put(key, json.isNull(key) ? null : json.getString(key));
			}
		} catch (JSONException e) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.setContact(contact);
		return info;
	}

	public void setUserInfo(UserInfo info) {
		Map<String, String> contact = info == null ? null : info.getContact();
		JSONObject json = new JSONObject();
		if (contact != null) {
			try {
				for (Map.Entry<String, String> entry : contact.entrySet()) {
					json.put(entry.getKey(), entry.getValue());
				}
			} catch (JSONException e) {
				return;
			}
		}
		prefs.edit().putString(KEY_CONTACT, json.toString()).putLong(KEY_UPDATED_AT, System.currentTimeMillis()).commit();
	}

	/** When the user info was last saved, 0 when never. */
	public long getUserInfoLastUpdateAt() {
		return prefs.getLong(KEY_UPDATED_AT, 0);
	}
}
