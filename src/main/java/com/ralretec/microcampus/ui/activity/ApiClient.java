package com.ralretec.microcampus.ui.activity;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * Requests of the activity and article pages. Like ActivitySession, every request goes out with
 * command 6701, and the "action" extra tells them apart.
 */
public class ApiClient extends BaseRequest {

	@Override
	public void sendRequest(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_NEW_ACTIVITY);
		super.sendRequest(params, callback);
	}
}
