/*
 * Requests the service terms text by setting the service-terms command on the caller's params and
 * sending them with the caller's callback.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class ServiceTermRequest extends BaseRequest {
	/**
	 * 服务条款
	 * @param params
	 * @param callback
	 */
	public void requestServiceTerm(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_SERVICE_TERMS);
		send(params, callback);
	}
}
