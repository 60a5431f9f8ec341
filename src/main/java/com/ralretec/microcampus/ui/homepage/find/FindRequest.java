package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.database.UserManager;

/**
 * 发现相关接口类
 * @ClassName: FindRequest
 * @Description: 发现相关接口类
 */
public class FindRequest extends BaseRequest {
	
	/**
	 * 获取发现列表
	 * @Title: getFindList
	 * @Description: 获取发现列表
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getFindList(final RequestParams params, final RequestCallback callback){
		
		// All find requests share command 6601 and differ by the action extra. This method sets no
		// action, so the caller must supply one.
		params.setCommand(ProtocolElement.CMD_FIND);
		
		super.sendRequest(params, callback);
		
	}
	
	

	/**
	 * 获取未读的信息
	 * @Title: getFindUnRead
	 * @Description: 获取未读的信息
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getFindUnRead(final RequestParams params, final RequestCallback callback){
		
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "13");//13是获取未读信息
		super.sendRequest(params, callback);
		
	}
	
	
	/**
	 * 详情相关请求，附带当前用户Id
	 * @Title: getInfoCenterData
	 * @Description: 详情相关请求，附带当前用户Id
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getInfoCenterData(final RequestParams params, final RequestCallback callback){
		// currentUserId is filled from UserManager on every call. The caller supplies action and
		// the other fields, as requestAction does.
		params.getExtra().put("currentUserId", String.valueOf(UserManager.getInstance().getCurrentUserId()));
		params.setCommand(ProtocolElement.CMD_FIND);
		super.sendRequest(params, callback);
		
	}

	
	/**
	 * 获取标签
	 * @Title: getLabelData
	 * @Description: 获取标签
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getLabelData(final RequestParams params, final RequestCallback callback){
		
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "14");
		super.sendRequest(params, callback);
		
	}
	
	
	/**
	 * 获取热门标签的标签
	 * @Title: getHotLabel
	 * @Description: 获取热门标签的标签
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getHotLabel(final RequestParams params, final RequestCallback callback){
		
		// Like getFindList, this leaves the action to the caller.
		params.setCommand(ProtocolElement.CMD_FIND);
		super.sendRequest(params, callback);
		
	}
	
	/**
	 * 获取照片地址
	 * @Title: getPhotos
	 * @Description: 获取照片地址
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getPhotos(final RequestParams params, final RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_FIND);
		// The action is fixed here, so callers only add the remaining fields.
		params.getExtra().put("action", "19");
		super.sendRequest(params, callback);
	}
	
	/**
	 * 获取发现详情列表
	 * @Title: getFindCommentList
	 * @Description: 获取发现详情列表
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getFindCommentList(final RequestParams params, final RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "20");
		super.sendRequest(params, callback);
	}
	
	/**
	 * 获取个人页面的信息
	 * @Title: getPersonalPageInfoData
	 * @Description: 获取个人页面的信息
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getPersonalPageInfoData(final RequestParams params, final RequestCallback callback){
		// No action is set here, so it must come from the caller.
		params.setCommand(ProtocolElement.CMD_FIND);
		super.sendRequest(params, callback);
	}
	
	
	
	
	/**
	 * 获取详情
	 * @Title: getFindInfoData
	 * @Description: 获取详情
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getFindInfoData(final RequestParams params, final RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "38");
		super.sendRequest(params, callback);
	}
	
	/**
	 * 投票列表
	 * @Title: getVoteListData
	 * @Description: 投票列表
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getVoteListData(final RequestParams params, final RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "33");
		super.sendRequest(params, callback);
	}
	
	
	/**
	 * 活动信息
	 * @Title: getActivityInfoData
	 * @Description: 活动信息
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getActivityInfoData(final RequestParams params, final RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "35");
		super.sendRequest(params, callback);
	}
	
	
	/**
	 * 参加人列表
	 * @Title: getTakePartUserData
	 * @Description: 参加人列表
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getTakePartUserData(final RequestParams params, final RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "36");
		super.sendRequest(params, callback);
	}
	
	
	/**
	 * 獲取发现上报的信息
	 * @Title: getFindReportData
	 * @Description: 獲取发现上报的信息
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getFindReportData(final RequestParams params, final RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "39");
		super.sendRequest(params, callback);
	}
	
	
	
	/**
	 * 周期小结
	 * @Title: getCycleHomeData
	 * @Description: 周期小结
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getCycleHomeData(final RequestParams params, final RequestCallback callback){
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "30");
		super.sendRequest(params, callback);
	}
	
	
	
	/**
	 * 用户发布列表，附带当前用户Id
	 * @Title: getUserFindList
	 * @Description: 用户发布列表，附带当前用户Id
	 * @param params 参数
	 * @param callback 回调接口
	 * @return void 返回类型
	 */
	public void getUserFindList(final RequestParams params, final RequestCallback callback){
		// This adds the same currentUserId as getInfoCenterData; the action still comes from the
		// caller.
		params.getExtra().put("currentUserId", String.valueOf(UserManager.getInstance().getCurrentUserId()));
		params.setCommand(ProtocolElement.CMD_FIND);
		super.sendRequest(params, callback);
	}



	/**
	 * This uses the same command as the other find requests, with action 37.
	 */
	public void getSearchLabelData(final RequestParams params, final RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_FIND);
		params.getExtra().put("action", "37");
		super.sendRequest(params, callback);
	}
	
}
