/*
 * Requests the broadband password. It sets command 10000 on the request, adds the stored user
 * permit under the "permit" key, and sends the request through the base session.
 */
package com.ralretec.microcampus.ui.bandwidth;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.storage.UserPreference;

/**
 * 宽带密码
 *
 */
public class BandWidthSession extends MicroCampusSession {

	public void doGetPassword(RequestData requestData, RequestHandler requestHandler){
		requestData.setCommand(10000);
		requestData.getExtra().put("permit", UserPreference.getInstance().getUserPermit());
		request(requestData, requestHandler);
	}
}
