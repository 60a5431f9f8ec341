/*
 * Sends flea-market requests through BaseRequest, tagging the params with CMD_FLEA_MARKET first;
 * the caller's RequestCallback receives the reply.
 */
package com.ralretec.microcampus.ui.fleamarket;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class GoodsRequest extends BaseRequest {

	public void requestGoodsList(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_FLEA_MARKET);
		sendRequest(params, callback);
	}

	public void getGoodsSession(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_FLEA_MARKET);
		// Unlike requestGoodsList, this forces action "1" into the params extras before sending.
		params.getExtra().put("action", "1");
		sendRequest(params, callback);
	}

}
