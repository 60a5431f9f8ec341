/*
 * Handles tutor chat messages pushed over XMPP. It parses each event body, keeps only those whose
 * type is findTutor and stores them as message records, friends and recent-message rows. It then
 * announces changes by broadcast, vibration or a notification. parseFindTutorChat is the shared
 * filter; saveMessageGetData and notifyMessageForGet each parse the list again on their own, so
 * neither depends on the other having run.
 */
package com.ralretec.microcampus.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.tutor.FindTutorActivity;
import com.ralretec.microcampus.ui.tutor.model.Friend;
import com.ralretec.microcampus.ui.tutor.model.FriendDAO;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.ralretec.microcampus.xmpp.MessageBody;
import com.ralretec.microcampus.xmpp.message.model.ChatData;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

/**
 * 推送消息（家教聊天）的保存、广播、提示
 */
public class XmppUtil {

	public static final String ACTION_MESSAGE_LIST_UPDATE = "com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE";

	/** 两次振动的最小间隔 */
	private static final long SHAKE_INTERVAL = 2000;

	/**
	 * 两条消息序号（state）之差 current - last；任一不是数字时返回 Long.MIN_VALUE
	 */
	public static long calculateDifferenceBetweenState(String current, String last) {
		// Both values are parsed after trimming, so "12" and "10" give 2; a null or non-numeric
		// value lands in the catch and yields Long.MIN_VALUE.
		try {
			return Long.parseLong(current.trim()) - Long.parseLong(last.trim());
		} catch (Exception e) {
			return Long.MIN_VALUE;
		}
	}

	/** 收到消息时振动提示，间隔太短则不振动 */
	public static void shake(Context context) {
		AppPreferences preferences = AppPreferences.getInstance();
		long now = System.currentTimeMillis();
		// With the 2000 ms gap, a message 1500 ms after the last vibration stays silent and one
		// 2500 ms after vibrates; the new time is stored even when no vibrator exists.
		if (now - preferences.getLastShakeTime() < SHAKE_INTERVAL) {
			return;
		}
		preferences.setLastShakeTime(now);
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200);
		}
	}

	public static void sendBroadCast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	/** 广播一条消息记录（extra "message"） */
	public static void sendBroadCast(Context context, Serializable message, String action) {
		Intent intent = new Intent(action);
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}

	/** 通知消息列表刷新 */
	public static void updateRecentMessageList(Context context) {
		sendBroadCast(context, ACTION_MESSAGE_LIST_UPDATE);
	}

	/**
	 * 保存离线拉取的家教消息：消息记录、好友、最近消息。有消息保存时返回 true
	 */
	public static boolean saveMessageGetData(Context context, ArrayList<MessageEvent> list) {
		if (list == null || list.isEmpty()) {
			return false;
		}
		boolean saved = false;
		for (MessageEvent event : list) {
			ChatData cData = parseFindTutorChat(event);
			if (cData == null) {
				continue;
			}
			// Each parsed message is written as a record first, then the sender is saved as a
			// friend and the recent-message row is updated; events that are not findTutor chats
			// are skipped and leave saved unchanged.
			MessageRecord record = new MessageRecord().transToRecord(event.getState(), "findTutor", cData);
			MessageRecordDAO.getInstance(context).saveOrUpDate(record);
			Friend friend = new Friend(cData.getSender());
			// A sender without a name is listed under its numeric user ID.
			if (TextUtils.isEmpty(friend.getUserName())) {
				friend.setUserName(String.valueOf(friend.getUserId()));
			}
			RecentMessage rMessage = new RecentMessage(2, friend.getUserId().longValue(), friend.getIcon(),
					friend.getUserName(), String.valueOf(friend.getUserType()), getPreview(cData), 1,
					new Date(cData.getSendTime()));
			FriendDAO.getInstance(context).saveOrUpDate(friend);
			RecentMessageDAO.getInstance(context).update(rMessage);
			saved = true;
		}
		return saved;
	}

	/** 应用不在前台时，以通知栏提示最后一条家教消息 */
	public static void notifyMessageForGet(Context context, ArrayList<MessageEvent> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		ChatData last = null;
		// Only the last findTutor message in the list is shown; earlier ones are parsed and then
		// dropped.
		for (MessageEvent event : list) {
			ChatData cData = parseFindTutorChat(event);
			if (cData != null) {
				last = cData;
			}
		}
		if (last == null) {
			return;
		}
		Intent intent = new Intent(context, FindTutorActivity.class);
		// CLEAR_TOP reuses an existing FindTutorActivity and closes screens above it; NEW_TASK
		// lets the activity start from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UiHelper.sendNotification(context, intent, "您收到一条家教的咨询消息", getPreview(last));
	}

	private static ChatData parseFindTutorChat(MessageEvent event) {
		if (event == null || TextUtils.isEmpty(event.getBody())) {
			return null;
		}
		MessageBody body = JSON.parseObject(event.getBody(), MessageBody.class);
		if (body == null || !"findTutor".equals(body.getType()) || body.getData() == null) {
			return null;
		}
		// The data field comes back as a generic object, so it is written back to JSON and parsed
		// again to get a typed ChatData.
		return JSON.parseObject(JSON.toJSONString(body.getData()), ChatData.class);
	}

	private static String getPreview(ChatData cData) {
		String type = cData.getChatType();
		// Text messages preview their own text; voice, image and tutor messages get fixed labels,
		// and any other type gets an empty string.
		if ("txt".equals(type)) {
			return cData.getTxt();
		} else if ("voice".equals(type)) {
			return "[语音消息]";
		} else if ("img".equals(type)) {
			return "[图片消息]";
		} else if ("tutor".equals(type)) {
			return "[家教信息]";
		}
		return "";
	}
}
