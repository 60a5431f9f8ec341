/*
 * Sets the command number on a request and sends it through the inherited request method with the
 * caller's handler.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class YiXunSession extends MicroCampusSession {
	public void doYixuncard(RequestData requestData,RequestHandler requestHandler){
		requestData.setCommand(ProtocolElement.CMD_YI_XUN_KA);
		request(requestData,requestHandler);
	}
	
	public void doBindingYixuncard(RequestData requestData,RequestHandler requestHandler){
		requestData.setCommand(201501);
		// Overwrites any action the caller put in the extras, so a binding request always goes out
		// with action "1".
		requestData.getExtra().put("action", "1");
		request(requestData,requestHandler);
	}
}
