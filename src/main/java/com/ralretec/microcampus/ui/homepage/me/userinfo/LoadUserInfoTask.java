/*
 * Decodes the "result" extra of a user-info response and passes it to the activity's
 * showBindTimes. onHandleResponse returns null, so the decoded text is kept in a field that
 * onSuccess reads later.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

class LoadUserInfoTask extends RequestCallback {
	final UserInfoActivity activity;
	private String decodedResult = null;

	LoadUserInfoTask(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		decodedResult = ResponseDecoder.decode((String) response.getExtra().get("result"));
		return null;
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		// When isHandlerResult is off, the reply is dropped, but the dialog has already been
		// dismissed.
		if (activity.isHandlerResult) {
			activity.showBindTimes(decodedResult);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgressDialog();
		error.handleError();
	}
}
