package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class ServiceTermsSession extends MicroCampusSession{
	public void serviceTerm(RequestData requestData,RequestHandler handler){
		// Tags the request with command 29 before sending it.
		requestData.setCommand(29);
		request(requestData,handler);
	}

}
