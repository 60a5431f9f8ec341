/*
 * Posts owner.requestParams to owner.requestUrl through postToNet2 and reads the "url" field from
 * the JSON reply. A non-empty url is sent to uploadHandler as message 0. An empty reply, or a url
 * that is missing or empty, sends -1 instead.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class UrlParseTask implements Runnable {

	final AudioUploadTask owner;

	UrlParseTask(AudioUploadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String data = owner.postToNet2(owner.requestUrl, owner.requestParams);

		Map<String, String> result = new HashMap<String, String>();

		if (!TextUtils.isEmpty(data)) {
			result = com.alibaba.fastjson.JSON.parseObject(data, Map.class);
			String url = result.get("url");
			if (!TextUtils.isEmpty(url)) {
				// 通知主线程
				Message msg = new Message();
				msg.what = 0;
				msg.obj = url;
				owner.uploadHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -1;
				owner.uploadHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = -1;
			owner.uploadHandler.sendMessage(msg);
		}
	}
}
