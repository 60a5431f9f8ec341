/*
 * Sends a ZhangTing request. The execute method stamps CMD_ZHANGTING on the given params and
 * passes them, with the callback, to BaseRequest's send.
 */
package com.ralretec.microcampus.ui.zhangting;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class ZhangTingRequest extends BaseRequest {
	public void execute(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_ZHANGTING);
		send(params, callback);

	}

}
