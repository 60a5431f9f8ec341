/*
 * Prepares campus-binding requests: each method stamps a protocol command onto the caller's
 * RequestData and passes it, with the handler, to the inherited request method.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class BindingCampusSession extends MicroCampusSession {
	public void doRequest(RequestData requestData,RequestHandler requestHandler){
		requestData.setCommand(ProtocolElement.CMD_BINDING_CAMPUS);
		// Writes into the caller's own extra map, so the action flag stays on that RequestData
		// object.
		requestData.getExtra().put("action", "1");
		request(requestData, requestHandler);
	}
	/**
	 * 绑定校园
	 */
	public void bindingCampus(RequestData requestData,RequestHandler requestHandler){
		requestData.setCommand(ProtocolElement.CMD_BINDING_CAMPUS_NEW);
		request(requestData, requestHandler);
	}
}
