/*
 * Fetches a page address for the ZhangTing web view. The response message is kept on the activity,
 * and a non-empty URL is cached in preferences under "zhangting_url". Only when scence is 0 is the
 * progress dismissed and the page loaded, or the message toasted.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

class LoadUrlCallback extends RequestCallback {
	final ZhangTingActivity activity;
	LoadUrlCallback(ZhangTingActivity activity) {
		this.activity = activity;
	}
	@Override
	protected Object onHandleResponse(Response response) {
		// The message is saved here so that onSuccess can toast it when the URL comes back empty.
		activity.message = response.getMessage();
		return (String) response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object object) {
		String url = (String) object;
		if (activity.isHandlerResult) {
			// For any other scence value, the URL is still cached but nothing on screen changes.
			if (activity.scence == 0) {
				activity.dismissProgress();
			}
			if (!TextUtils.isEmpty(url)) {
				AppPreferences.getInstance().setExternalInformation("zhangting_url", url);
				if (activity.scence == 0) {
					activity.loadView(activity.mWebView, url);
				}
			} else {
				if (activity.scence == 0) {
					ToastUtil.getInstance().showToast(activity, activity.message);
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestError requestError) {
		requestError.showError();
		super.onFailure(requestError);
		// The error is shown first in every case, while progress is dismissed only under the same
		// conditions as on success.
		if (activity.isHandlerResult && activity.scence == 0) {
			activity.dismissProgress();
		}
	}
}
