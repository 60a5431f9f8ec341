/*
 * Adapts MessageRecord and media models to the MicroCampusApi calls that send or download chat
 * messages. Text and image sends take the receiver from the record, and image sends pass both the
 * image URL and the whole Image object. Downloads pick the file URL out of the record's JSON
 * content according to its type. Results reach the caller only through the Callback or
 * RequestHandler it supplies.
 */
package com.ralretec.microcampus.find.tutor.http;

import android.content.Context;
import android.text.TextUtils;

import cn.torsalio.common.protocol.ResponseT;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.xmpp.message.model.Image;
import com.ralretec.microcampus.xmpp.message.model.Voice;

import retrofit.Callback;

public class MessageApi {
	public static void sendMessage(Context context, MessageRecord message,
			String receiverType, Callback<ResponseT<String>> callback) {
		sendTextMessage(context, message.getReceiverId(), receiverType,
				message.getContent(), callback);
	}

	public static void sendImageMessage(Context context,
			MessageRecord message, String receiverType, Image image,
			Callback<ResponseT<String>> callback) {
		MicroCampusApi.sendPersonalImageMessage(context,
				message.getReceiverId(), receiverType, image.getUrl(),
				image, callback);
	}

	/**
	 * Only the types "voice" and "img" are handled, and the content is parsed as Voice or Image
	 * JSON to get the URL. Any other type does nothing, and requestHandler is never called.
	 */
	public static void downloadMessage(Context context,
			MessageRecord message, String savePath, RequestHandler requestHandler) {
		if (message.getType().equals("voice")) {
			Voice voice = JSON
					.parseObject(message.getContent(), Voice.class);
			MicroCampusApi.downloadFile(context, voice.getUrl(),
					savePath, requestHandler);
		} else if (message.getType().equals("img")) {
			Image image = JSON.parseObject(message.getContent(),
					Image.class);
			MicroCampusApi.downloadFile(context, image.getUrl(),
					savePath, requestHandler);
		}
	}

	private static void sendTextMessage(Context context, String receiverId,
			String receiverType, String content,Callback<ResponseT<String>> callback) {
		MicroCampusApi.sendPersonalTextMessage(context, receiverId,
				receiverType, content, callback);
	}
	
	public static void sendRecordMessage(Context context,
			String receiverId, String receiverType, Voice voice,Callback<ResponseT<String>> callback) {
		// A null or empty voice URL sends nothing, and the callback is never invoked.
		if(!TextUtils.isEmpty(voice.getUrl()))
		{
			MicroCampusApi.sendPersonalRecordMessage(context, receiverId,
					receiverType, voice.getSecond(), voice.getUrl(), callback);
		}
	
	}


}
