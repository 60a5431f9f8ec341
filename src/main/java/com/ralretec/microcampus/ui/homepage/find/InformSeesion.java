/*
 * Sends a report request: doInform adds the current user's id to the request extras as fromId,
 * sets command 6602, and passes the request to the inherited request method together with the
 * caller's handler.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.storage.UserPreference;

/**
 * 
 * 信息举报请求
 * 
 * 
 */
public class InformSeesion extends MicroCampusSession {
	/**
	 * 附上当前用户id，提交举报内容
	 * @param requestData
	 * @param handler
	 */
	public void doInform(RequestData requestData,RequestHandler handler) {
		requestData.getExtra().put("fromId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
		requestData.setCommand(6602);
		this.request(requestData, handler);
	}
}
