/*
 * Sends a request as command 100, first adding the current user's id as a string under
 * currentUserId in the extras, then passing params and callback to sendRequest.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class VoucherRequest extends BaseRequest {

	public void send(RequestParams params, RequestCallback callback) {
		params.setCommand(100);
		params.getExtra().put("currentUserId", String.valueOf(UserManager.getInstance().getCurrentUserId()));
		sendRequest(params,
				callback);
	}

}
