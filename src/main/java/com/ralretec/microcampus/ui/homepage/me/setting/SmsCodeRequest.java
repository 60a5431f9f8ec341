/*
 * Request wrapper that sets command 33 on the caller's params and sends them with the given
 * callback through the base request.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class SmsCodeRequest extends BaseRequest{
	/**
	 * 获取手机验证码
	 * @param params
	 * @param callback
	 */
	public void requestSmsCode(RequestParams params,RequestCallback callback){
		params.setCommand(33);
		send(params, callback);
	}
}
