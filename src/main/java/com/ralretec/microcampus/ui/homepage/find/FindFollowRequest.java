/*
 * Sends a follow request: requestFollow writes the current user's id as fromId into the params'
 * extras, sets command 6602 and passes params and callback to BaseRequest.sendRequest.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.database.UserManager;

/**
 * 关注功能网络请求类
 */
public class FindFollowRequest extends BaseRequest {

	/**
	 * 发送请求，以当前用户Id作为fromId
	 * @Title: requestFollow
	 * @param  params 参数
	 * @param  callback 回调接口
	 * @return void 返回类型
	 */
	public void requestFollow(final RequestParams params, final RequestCallback callback){
		params.getExtra().put("fromId", String.valueOf(UserManager.getInstance().getCurrentUserId()));
		// Both fromId and the command are set before sendRequest, so they are part of the request
		// that goes out.
		params.setCommand(6602);
		super.sendRequest(params, callback);
	}
}
