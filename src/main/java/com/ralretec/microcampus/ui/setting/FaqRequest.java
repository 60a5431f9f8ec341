package com.ralretec.microcampus.ui.setting;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * 常见问题: command 33; the "result" extra of the answer is the address of the FAQ page.
 */
public class FaqRequest extends BaseRequest {

	@Override
	public void sendRequest(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_FAQ);
		super.sendRequest(params, callback);
	}
}
