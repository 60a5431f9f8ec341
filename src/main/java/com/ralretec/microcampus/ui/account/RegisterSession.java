/*
 * Tags each registration request with the new-register command, then hands it and its handler to
 * the inherited request method; callers supply only the extras.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 注册业务层
 */
public class RegisterSession extends MicroCampusSession {

	public void doRequest(RequestData requestData,
			RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_NEW_REGISTER);
		request(requestData, requestHandler);
	}

}
