package com.ralretec.microcampus.ui.homepage.me.integralmall;

import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class IntegralMallRequest extends BaseRequest {


	public void requestMall(RequestParams params, RequestCallback callback){
		params.setCommand(72);
		sendRequest(params, callback);
	}

	public void requestMyExchange(RequestParams params, RequestCallback callback){
		params.setCommand(73);
		sendRequest(params, callback);
	}
}
