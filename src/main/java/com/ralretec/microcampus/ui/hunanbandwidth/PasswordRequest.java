/*
 * Writes the command and the current user's permit into the caller's params, then lets BaseRequest
 * send them. The caller's RequestParams object is changed in place.
 */
package com.ralretec.microcampus.ui.hunanbandwidth;

import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * 获取宽带密码的请求（命令 10000），带上当前用户的账号 permit
 */
class PasswordRequest extends BaseRequest {

	@Override
	public void sendRequest(RequestParams params, RequestCallback callback) {
		params.setCommand(10000);
		params.getExtra().put("permit", UserSession.getInstance().getUserPermit());
		super.sendRequest(params, callback);
	}
}
