/*
 * Issues discovery-module requests through the inherited request method, passing the caller's
 * handler through for the response. Every method stamps CMD_FIND on the given RequestData. Most
 * also put a fixed action code into its extras. The rest take the action from whatever the caller
 * already placed there, and two of them add the current user id from UserPreference before
 * sending.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.storage.UserPreference;

/**
 * 发现模块的会话类
 * 
 */
public class FindSession extends MicroCampusSession {

	public void getFindInfoData(RequestData requestData, RequestHandler requestHandler) {
		// The command is set on the caller's own RequestData, which is then sent as is.
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "38");
		this.request(requestData, requestHandler);
	}

	public void getPersonalPageInfoData(RequestData requestData, final RequestHandler requestHandler) {
		// No action is added here, so the caller's extras decide what is fetched.
		requestData.setCommand(ProtocolElement.CMD_FIND);
		this.request(requestData, requestHandler);
	}

	/**
	 * Like the profile request, this sends whatever action the caller supplied.
	 */
	public void doCommitVoteSession(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		this.request(requestData, requestHandler);
	}

	public void getFindUnRead(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "13");
		this.request(requestData, requestHandler);
	}

	public void getInfoCenterData(RequestData requestData, RequestHandler requestHandler) {
		// The current user id goes into the extras as a string, read from UserPreference at call
		// time.
		requestData.getExtra().put("currentUserId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
		requestData.setCommand(ProtocolElement.CMD_FIND);
		this.request(requestData, requestHandler);
	}

	/**
	 * 标签列表
	 */
	public void getLabelData(RequestData requestData, RequestHandler requestHandler) {
		// Same pattern as the other fixed-action calls: command, action code, then send.
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "14");
		this.request(requestData, requestHandler);
	}

	/**
	 * 热门标签列表
	 */
	public void getHotLabel(RequestData requestData, RequestHandler requestHandler) {
		// Unlike the plain label list, no action code is set here.
		requestData.setCommand(ProtocolElement.CMD_FIND);
		this.request(requestData, requestHandler);
	}

	public void deletePhoto(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "20");
		this.request(requestData, requestHandler);
	}

	public void getPhotos(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "19");
		this.request(requestData, requestHandler);
	}

	/**
	 * 投票列表
	 */
	public void getVoteListData(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "33");
		this.request(requestData, requestHandler);
	}

	/**
	 * 获取活动
	 */
	public void getActivityInfoData(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "35");
		this.request(requestData, requestHandler);
	}

	/**
	 * 活动报名人
	 */
	public void getTakePartUserData(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "36");
		this.request(requestData, requestHandler);
	}

	/**
	 * 报名
	 */
	public void doTakePartUserData(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "39");
		this.request(requestData, requestHandler);
	}

	/**
	 * 圈子首页数据
	 */
	public void getCycleHomeData(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "30");
		this.request(requestData, requestHandler);
	}

	public void doFindIndoSession(RequestData requestData, RequestHandler requestHandler) {
		// The user id is added in the same way as in getInfoCenterData, with no action code.
		requestData.getExtra().put("currentUserId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
		requestData.setCommand(ProtocolElement.CMD_FIND);
		this.request(requestData, requestHandler);
	}

	/**
	 * 根据搜索标签信息去获取标签内容
	 * 
	 * @param requestData
	 * @param requestHandler
	 */
	public void getSearchLabelData(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FIND);
		requestData.getExtra().put("action", "37");
		this.request(requestData, requestHandler);
	}

}
