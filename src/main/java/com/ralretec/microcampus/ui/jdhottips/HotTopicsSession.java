/*
 * Sends the hot topics request by tagging the request data with the hot topics command and passing
 * it to the inherited request method.
 */
package com.ralretec.microcampus.ui.jdhottips;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 热门话题会话层
 * 
 */
public class HotTopicsSession extends MicroCampusSession {

	/**
	 * 获取热门话题
	 * @param requestData
	 * @param requestHandler
	 */
	public void getHotTopics(RequestData requestData,RequestHandler requestHandler) {
		// The command must be set before request is called, because it selects which server
		// operation answers and reaches the given handler.
		requestData.setCommand(ProtocolElement.CMD_HOT_TOPICS);
		request(requestData, requestHandler);
	}
	
}
