/*
 * Sends a password change request by setting the modify-password command on the given RequestData
 * and passing it, with the handler, to the inherited request method.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class ModifyPasswordSession extends MicroCampusSession {

	public void ModifyPassword(RequestData requestData,RequestHandler handler){
		requestData.setCommand(ProtocolElement.CMD_SETTING_MODIFY_PASSWORD);
		request(requestData, handler);
	}
}
