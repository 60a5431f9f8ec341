/*
 * Sends the announcement list request with its command fixed to CMD_ANNOUNCEMENT.
 */
package com.ralretec.microcampus.ui.announcement;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class AnnouncementRequest extends BaseRequest {

	public AnnouncementRequest() {
		super();
	}
	
	public void sendRequest(RequestParams params, RequestCallback callback) {
		// Overwrites any command already set on the params before they go to the shared execute.
		params.setCommand(ProtocolElement.CMD_ANNOUNCEMENT);
		execute(params, callback);
	}
}
