package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * The account requests of the signed-in user (user info command, its action in the params).
 */
public class AccountApi extends BaseRequest {

	/**
	 * Sends a change of an account field; the params carry the action and the field's value.
	 */
	public void updateAccountInfo(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_USER_INFO);
		sendRequest(params, callback);
	}
}
