/*
 * Handles the reply to reporting a secret on the detail screen. onHandleResponse stores the result
 * code and server message in a map. onSuccess treats "0" as a completed report and anything else
 * as a failure, and in either case prefers the server message over its own fixed text. Request
 * failures are reported through RequestError.showError with no extra toast.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class ReportSecretCallback extends RequestCallback {

	final CampusSecretDetailActivity activity;

	ReportSecretCallback(CampusSecretDetailActivity activity) {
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
		Map<String, String> result = (Map<String, String>) object;
		// A null result code fails the "0" check and falls to the failure branch. For example,
		// result "2" with an empty message shows the fixed failure text.
		if (result != null && "0".equals(result.get("result"))) {
			if (result != null
					&& !TextUtils.isEmpty(result.get("message"))) {
				ToastUtil
						.getInstance()
						.show(activity, result.get("message"));
			} else {
				ToastUtil.getInstance().show(activity, "举报成功");
			}
		} else {
			if (result != null
					&& !TextUtils.isEmpty(result.get("message"))) {
				ToastUtil
						.getInstance()
						.show(activity, result.get("message"));
			} else {
				ToastUtil.getInstance().show(activity, "举报失败,请稍后重试");
			}
		}
	}

	@Override
	protected void onFailure(RequestError e) {
		super.onFailure(e);
		e.showError();
	}
}
