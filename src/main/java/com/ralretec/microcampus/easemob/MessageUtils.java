package com.ralretec.microcampus.easemob;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Texts about chat (EaseMob) messages.
 */
class MessageUtils {

	/**
	 * The one-line summary of a message for a notification: the text of a text message, a marker
	 * for a picture or a voice message.
	 */
	static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		default:
			return "";
		}
	}
}
