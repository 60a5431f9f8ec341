/*
 * Sends an app version check by setting the update command on the caller's request data and
 * passing it, with the given handler, to the inherited request method.
 */
package com.ralretec.microcampus.appversion;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/*
 * 检查应用版本信息
 */
public class AppVersionSession extends MicroCampusSession {

	public void checkVersion(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_APP_UPDATE);
		request(requestData, requestHandler);
	}
}
