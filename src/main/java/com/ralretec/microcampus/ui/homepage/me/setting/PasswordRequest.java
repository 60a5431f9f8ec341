package com.ralretec.microcampus.ui.homepage.me.setting;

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
		params.setCommand(48);
		send(params, callback);
	}
}
