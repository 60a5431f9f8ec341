/*
 * Sends a campus data request by setting the campus command on the given request data, then
 * passing it with the handler to the inherited request method.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class CampusSession extends MicroCampusSession {

	public void getCampusData(RequestData requestData,
			RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_CAMPUS);
		request(requestData, requestHandler);
	}
}
