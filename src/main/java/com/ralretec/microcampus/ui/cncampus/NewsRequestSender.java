/*
 * Exposes BaseRequest's execute as a public sendRequest, passing the params and callback straight
 * through.
 */
package com.ralretec.microcampus.ui.cncampus;

import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class NewsRequestSender extends BaseRequest{

	public void sendRequest(RequestParams params,RequestCallback requestCallback){
		execute(params, requestCallback);
	}
	
}
