/*
 * Sends the password request: it sets command code 10000 on the given params, puts the current
 * user's permit in the extras under "permit", and hands both to sendRequest with the callback.
 */
package com.ralretec.microcampus.ui.bandwidth;

import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * 
 * 获取密码请求
 *
 */
public class PasswordRequest extends BaseRequest {

	/**
	 * 请求密码
	 */
	public void requestPassword(RequestParams params, RequestCallback callback) {
   		params.setCommand(10000);
   		params.getExtra().put("permit", UserManager.getInstance().getUserPermit());
		sendRequest(params, callback);
    }
}
