/*
 * Handles the reply to an edit on the detail screen, wrapping the result and message in a map. A
 * result of "1" toasts, sends a broadcast whose action is CampusSecretMainActivity.REFRESH, and
 * closes the activity. An empty or other result shows the server message, or a fixed fallback when
 * that message is empty.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class EditSecretCallback extends RequestCallback {

	final CampusSecretDetailActivity activity;

	EditSecretCallback(CampusSecretDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		Map<String, String> resultToastMap = new HashMap<String, String>();
		resultToastMap.put("result", result);
		resultToastMap.put("message", response.getMessage());
		return resultToastMap;
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		Map<String, String> map = (Map<String, String>) object;
		String result = map.get("result");
		if (!TextUtils.isEmpty(result)) {
			if (result.equals("1")) {
				ToastUtil.getInstance().show(activity, "操作成功");
				activity.requestType = 1;
				// The broadcast is sent while this activity still exists, and finish follows. No
				// list here is refreshed, so the update reaches other screens only through the
				// REFRESH action.
				Intent broadcast = new Intent();
				broadcast
						.setAction(CampusSecretMainActivity.REFRESH);
				activity.sendBroadcast(broadcast);

				activity.finish();
			} else {
				if (!TextUtils.isEmpty(map.get("message"))) {
					ToastUtil.getInstance().show(activity, map.get("message"));
				} else {
					ToastUtil.getInstance().show(activity, "操作失败");
				}
			}
		} else {
			if (!TextUtils.isEmpty(map.get("message"))) {
				ToastUtil.getInstance().show(activity, map.get("message"));
			} else {
				ToastUtil.getInstance().show(activity, "操作失败");
			}
		}
	}

	@Override
	protected void onFailure(RequestError e) {
		super.onFailure(e);
		ToastUtil.getInstance().show(activity, "操作失败");
	}
}
