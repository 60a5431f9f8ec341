/*
 * Handles the service-terms reply: the result extra is decoded into the termsResult field.
 * onSuccess parses that field as JSON into ServiceTermsData and, when it is non-empty, passes its
 * content to the terms activity.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

class ServiceTermCallback extends RequestCallback {

	final ServiceTermClickListener listener;

	/**
	 * Shared between the two stages: onHandleResponse fills it and returns null, so onSuccess
	 * reads this field instead of its argument.
	 */
	private String termsResult;

	ServiceTermCallback(final ServiceTermClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		String content = ResponseDecoder.decode(result);
		this.termsResult = content;
		return null;
	}

	@Override
	protected void onSuccess(Object result) {
		listener.activity.dismissProgressDialog();
		if (!listener.activity.isHandlerResult) {
			return;
		}

		// Parsing happens before the empty-string check, so the check only decides whether the
		// terms activity starts.
		ServiceTermsData serviceTermInfo = JSON.parseObject(termsResult, ServiceTermsData.class);
		if (!termsResult.equals("")) {
			String content = serviceTermInfo.getContent();
			Intent intent = new Intent(listener.activity, ServiceTermActivity.class);
			intent.putExtra("content", content);

			listener.activity.startActivity(intent);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		// Failure only dismisses the dialog after the base handling; this class shows no error of
		// its own.
		super.onFailure(error);
		listener.activity.dismissProgressDialog();
	}

}
