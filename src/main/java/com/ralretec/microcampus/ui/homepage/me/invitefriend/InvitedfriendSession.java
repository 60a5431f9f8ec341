/*
 * Sends the invitation-code request: it stamps the invite-friend command on the caller's
 * RequestData, then hands that and the handler to the inherited request method.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class InvitedfriendSession extends MicroCampusSession {

	/**
	 * 获取邀请码的内容
	 */
	public void doGetInvitationCode(RequestData requestData,
			RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INVITED_FRIEND);
		request(requestData, requestHandler);
	}
}
