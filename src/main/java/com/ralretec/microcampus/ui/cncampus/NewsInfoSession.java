/*
 * Sends a request through the inherited session call and passes the response to the caller's
 * handler.
 */
package com.ralretec.microcampus.ui.cncampus;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class NewsInfoSession extends MicroCampusSession {

	public void doRequest(RequestData requestData, RequestHandler requestHandler){
		request(requestData, requestHandler);
	}
}
