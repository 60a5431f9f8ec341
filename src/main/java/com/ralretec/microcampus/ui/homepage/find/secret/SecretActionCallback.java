/*
 * Handles the reply to an action on a secret from the detail screen. A result code of "0" toasts
 * success, sets requestType to 1 and puts the list into its refreshing state. Any other code shows
 * the server message or, when that is empty, a fixed failure text. A failed request toasts the
 * same fixed text without calling refreshComplete.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class SecretActionCallback extends RequestCallback {

	final CampusSecretDetailActivity activity;

	SecretActionCallback(CampusSecretDetailActivity activity) {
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
		if (!TextUtils.isEmpty(result) && result.equals("0")) {
			ToastUtil.getInstance().show(activity, "操作成功");
			// requestType is set first so that the refresh triggered next reads type 1.
			activity.requestType = 1;
			activity.mListView.setRefreshing();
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
