/*
 * Sends requests through BaseRequest.sendRequest. getLiveBanner sets the live command on the
 * caller's params and passes the caller's callback, while sendAction builds new params with the
 * SOP command and puts the action under the "action" extra key.
 */
package com.ralretec.microcampus.ui.homepage.apps;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.network.RequestCallback;

public class LiveBannerService extends BaseRequest{
	
	/**
	 * 获取广告的接口
	 */
	public void getLiveBanner(RequestParams param, RequestCallback callback){
		param.setCommand(ProtocolElement.CMD_LIVE);
		this.sendRequest(param, callback);
	}
	
	/**
	 * 发送 action 请求
	 * @param action
	 */
	public void sendAction(String action){
		RequestParams param = new RequestParams();
		param.setCommand(ProtocolElement.CMD_SOP);
		param.getExtra().put("action", action);
		// A plain RequestCallback is passed, so sendAction's caller gets no reply.
		this.sendRequest(param, new RequestCallback());
	}
}
