/*
 * Handles the reply to deleting a secret from the main list. onHandleResponse passes the bare
 * result string, not a map, so onSuccess casts it straight to String. A result of "1" counts as
 * deleted: it toasts, sets requestType to 1 and refreshes the list. Any other value, or a failed
 * request, only toasts.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;

class DeleteSecretCallback extends RequestCallback {

	final CampusSecretMainActivity activity;

	DeleteSecretCallback(CampusSecretMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		return result;
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		String result = (String) object;
		if (!TextUtils.isEmpty(result) && result.equals("1")) {
			ToastUtil.getInstance().show(activity, "删除成功");
			activity.requestType = 1;
			activity.mListView.setRefreshing();
		} else {
			ToastUtil.getInstance().show(activity, "删除失败");
		}
	}

	@Override
	protected void onFailure(RequestError e) {
		super.onFailure(e);
		ToastUtil.getInstance().show(activity, "操作失败");
	}

}
