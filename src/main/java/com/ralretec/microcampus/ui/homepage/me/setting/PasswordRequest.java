/*
 * Request wrapper that sets the modify-password command on the caller's params and sends them
 * through the base request with the given callback.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class PasswordRequest extends BaseRequest {
	/**
	 * 修改密码
	 * @param params
	 * @param callback
	 */
	public void requestChangePassword(RequestParams params,RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_SETTING_MODIFY_PASSWORD);
		send(params, callback);
	}
}
