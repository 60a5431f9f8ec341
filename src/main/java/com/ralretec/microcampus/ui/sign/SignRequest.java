/*
 * Builds both sign-in requests on one command; they differ only in the action extra they put into
 * the params.
 */
package com.ralretec.microcampus.ui.sign;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * 签到请求（命令 2601）：action "2" 签到，带 signTime 时为补签该天；action "3" 询问能否补签
 */
class SignRequest extends BaseRequest {

	@Override
	public void sendRequest(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_SIGN_NEW);
		params.getExtra().put("action", "2");
		super.sendRequest(params, callback);
	}

	void getIsCompensateSign(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_SIGN_NEW);
		params.getExtra().put("action", "3");
		// Calls super.sendRequest rather than the overridden sendRequest, because that one would
		// overwrite the action with "2".
		super.sendRequest(params, callback);
	}
}
