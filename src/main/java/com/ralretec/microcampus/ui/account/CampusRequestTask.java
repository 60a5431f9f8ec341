package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * Sends an account action of the signed-in user (user info command); the params carry the action
 * and its value.
 */
public class CampusRequestTask extends BaseRequest {

	@Override
	public void sendRequest(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_USER_INFO);
		super.sendRequest(params, callback);
	}
}
