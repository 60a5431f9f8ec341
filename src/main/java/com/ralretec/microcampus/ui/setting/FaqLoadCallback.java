/*
 * Handles the answer to the FAQ-address request. The "result" extra becomes the result, and on
 * success the progress dialog is closed and that address is loaded into the activity's web view.
 */
package com.ralretec.microcampus.ui.setting;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

/**
 * 常见问题地址的应答：result 为页面地址，在页面的 WebView 中打开
 */
class FaqLoadCallback extends RequestCallback {
	private final FAQActivity activity;

	FaqLoadCallback(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		String url = (String) result;
		// An empty or missing address closes the dialog but loads nothing.
		if (!TextUtils.isEmpty(url)) {
			activity.loadPageUrl(activity.webView, url);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		// Failure also closes the dialog before the error is shown.
		error.showError();
	}
}
