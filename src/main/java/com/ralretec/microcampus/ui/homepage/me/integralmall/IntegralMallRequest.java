/*
 * Sends integral-mall requests through BaseRequest; each method only stamps a command constant
 * onto the caller's params and hands both params and callback to sendRequest, so the callback
 * decides how replies are handled.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class IntegralMallRequest extends BaseRequest {


	public void requestMall(RequestParams params, RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_INTEGRAL_MALL);
		sendRequest(params, callback);
	}

	public void requestMyExchange(RequestParams params, RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_LOTTERY);
		sendRequest(params, callback);
	}
}
