/*
 * Sets the invite-friend command on the caller's params before BaseRequest sends them; any action
 * or other extras must already be in the params.
 */
package com.ralretec.microcampus.ui.invitefriend;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * 邀请好友请求（命令 64）：action "1" 取邀请信息
 */
class InviteRequest extends BaseRequest {

	@Override
	public void sendRequest(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_INVITED_FRIEND);
		super.sendRequest(params, callback);
	}
}
