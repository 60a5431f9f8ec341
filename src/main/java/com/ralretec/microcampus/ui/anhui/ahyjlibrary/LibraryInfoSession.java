/*
 * Sends library requests under the CMD_ANHUI_LIBRARY command. The "action" and any other
 * parameters are left to the caller.
 */
package com.ralretec.microcampus.ui.anhui.ahyjlibrary;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class LibraryInfoSession extends MicroCampusSession {

	/**
	 * 发送请求
	 * @param requestData
	 * @param requestHandler
	 */
	public void anhuiLibraryRequest(RequestData requestData,RequestHandler requestHandler){
		// Unlike the info-center session, this does not set an "action". Callers must put one into
		// the extra map, such as "1", "2" or "3".
		requestData.setCommand(ProtocolElement.CMD_ANHUI_LIBRARY);	
		request(requestData, requestHandler );
	}
}
