/*
 * Sends empty-room queries: jdEmptyRoomRequest tags the request with the empty-classroom command
 * and then hands it, with the caller's handler, to the inherited request method.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class JdEmptyRoomSession  extends MicroCampusSession {
	/**
	 * 根据选择的相关选项查询空教室
	 * @param data
	 * @param handler
	 */	
	public void jdEmptyRoomRequest(RequestData data, RequestHandler handler){
		data.setCommand(ProtocolElement.CMD_JD_EMPTY_CLASS_ROOM);
		request(data, handler);
	}
}
