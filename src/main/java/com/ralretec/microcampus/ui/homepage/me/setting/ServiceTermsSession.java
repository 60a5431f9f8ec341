/*
 * Requests the service terms by setting the service-terms command on the given RequestData and
 * handing it and the handler to the inherited request method.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class ServiceTermsSession extends MicroCampusSession{
	public void serviceTerm(RequestData requestData,RequestHandler handler){
		requestData.setCommand(ProtocolElement.CMD_SERVICE_TERMS);
		request(requestData,handler);
	}

}
