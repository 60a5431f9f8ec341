/*
 * Callback for the FAQ content request: the response's result extra is passed on as a string and
 * loaded into the activity's web view, unless the activity's isHandlerResult flag is cleared.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

class FaqLoadCallback extends RequestCallback {

	final FAQActivity activity;

	FaqLoadCallback(final FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		return (String) response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		if (!activity.isHandlerResult) {
			return;
		}
		String temp = (String) result;
		activity.loadView(activity.mWebView, temp);
	}

	@Override
	protected void onFailure(RequestError error) {
		// Unlike success, failure handles the error regardless of the flag, and dismisses the
		// dialog last.
		error.handleError();
		super.onFailure(error);
		activity.dismissProgressDialog();
	}

}
