package com.ralretec.microcampus.ui.fleamarket;

import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * Both calls send command 117. getGoodsSession also sets action "1", and the fragment's list loads
 * use that call.
 */
public class GoodsRequest extends BaseRequest {

	public void requestGoodsList(RequestParams params, RequestCallback callback) {
		params.setCommand(117);
		sendRequest(params, callback);
	}

	public void getGoodsSession(RequestParams params, RequestCallback callback) {
		params.setCommand(117);
		params.getExtra().put("action", "1");
		sendRequest(params, callback);
	}

}
