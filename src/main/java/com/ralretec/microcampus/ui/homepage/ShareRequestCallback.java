/*
 * Requests the share link for SharePopup. When sendFlag is 1, the returned data goes to the
 * popup's handler as a message, and ShareHandler starts the share from it. Failures print the
 * error text and show the error through the popup's context.
 */
package com.ralretec.microcampus.ui.homepage;

import android.os.Message;

import com.ralretec.microcampus.net.http.callback.RequestCallback;
import com.ralretec.microcampus.net.http.callback.RequestError;

class ShareRequestCallback extends RequestCallback {

	final SharePopup owner;
	private final int sendFlag;

	ShareRequestCallback(SharePopup owner, int sendFlag) {
		this.owner = owner;
		this.sendFlag = sendFlag;
	}

	@Override
	protected Object parseResponse(String result) {
		return super.parseResponse(result);
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);
		// With any other sendFlag, the returned data is not used.
		if (sendFlag == 1) {
			Message message = owner.handler.obtainMessage();
			message.obj = data;
			owner.handler.sendMessage(message);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		System.out.println("" + error.getExMessage());
		error.showError(owner.context);
	}
}
