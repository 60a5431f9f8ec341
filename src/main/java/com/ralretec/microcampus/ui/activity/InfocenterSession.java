/*
 * Sends information-center requests to the server through the inherited request call. Every method
 * follows the same three steps: it sets the command to CMD_INFO_CENTER, stores a numeric "action"
 * code from "1" to "22" in the request's extra map, and passes the request and handler on. The
 * caller builds the RequestData with any other parameters it needs beforehand and reads the reply
 * in its RequestHandler. The class adds no state of its own, so the action code is the only thing
 * that tells the server which operation is meant.
 */
package com.ralretec.microcampus.ui.activity;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class InfocenterSession extends MicroCampusSession {

	/**
	 * The command and "action" are written into the caller's RequestData object. A request reused
	 * for another call keeps all its other extra keys, and any "action" it already held is
	 * replaced.
	 */
	public void getBannerData(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "1");    //请求 幻灯片图片内容
		request(requestData, requestHandler);
	}

	/**
	 * Identical to getBannerData except that the server receives action "2".
	 */
	public void getInfos(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "2");    //请求非幻灯片图片 新闻获取行内容
		request(requestData, requestHandler);
	}
	
	/**
	 * 分页请求
	 * @param requestData
	 * @param requestHandler
	 */
	public void getInfosMore(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "3");    //请求资讯内容更多
		request(requestData, requestHandler);
	}
	
	/**
	 * 申请订阅的频道内容，获取频道中的信息
	 * @param requestData
	 * @param requestHandler
	 */
	public void getChannelItemData(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "4");    //请求订阅频道、最新的信息内容
		request(requestData, requestHandler);
	}
	/**
	 * 申请订阅的频道 获取更多信息
	 * @param requestData
	 * @param requestHandler
	 */
	public void getChannelItemDataMore(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "5");    //订阅频道信息历史记录 信息
		request(requestData, requestHandler);
	}
	
	/**
	 * 获取文章评论的内容
	 * @param requestData
	 * @param requestHandler
	 */
	public void getArcticleComments(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "6");    
		request(requestData, requestHandler);
	}
	
	/**
	 * 提交文章评论的内容
	 * @param requestData
	 * @param requestHandler
	 */
	public void commentArcticle(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "7");    
		request(requestData, requestHandler);
	}

	/**
	 * Sends action "8". The method adds no parameters of its own, so the caller must put whatever
	 * the server needs for this action into the extra map beforehand.
	 */
	public void doArcticle(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "8");    
		request(requestData, requestHandler);
	}
	
	/**
	 * 查看并展示文章的 更多 评论内容
	 * @param requestData
	 * @param requestHandler
	 */
	public void getMoreArcticleComments(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "9");    
		request(requestData, requestHandler);
	}
	/**
	 * 查询店铺的列表
	 * @param requestData
	 * @param requestHandler
	 */
	public void getStoreLists(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "10");    
		request(requestData, requestHandler);
	}
	
	/**
	 * 加载更多店铺数据
	 * @param requestData
	 * @param requestHandler
	 */
	public void getMoreStoreLists(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "11");    
		request(requestData, requestHandler);
	}
	/**
	 * 查询店铺的列表中 关键字 店铺名称
	 * @param requestData
	 * @param requestHandler
	 */
	public void searchInStoreLists(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "12");    
		request(requestData, requestHandler);
	}
	/**
	 * 查询可以订阅的所有频道
	 * @param requestData
	 * @param requestHandler
	 */
	public void getAllChannelsCanSubscribed(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "13");    
		request(requestData, requestHandler);
	}
	
	/**
	 * 提交 订阅、退订的频道的id 值到服务器
	 * @param requestData
	 * @param requestHandler
	 */
	public void commitChannelData(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "14");    
		request(requestData, requestHandler);
	}
	
	/**
	 * 通过输入的关键字  申请订阅某个频道内容的搜索
	 * @param requestData
	 * @param requestHandler
	 */
	public void searchChannelByKeyword(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "15");    
		request(requestData, requestHandler);
	}

	/**
	 * Sends action "16" with whatever the caller already put in the extra map.
	 */
	public void getNewInfos(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "16");    
		request(requestData, requestHandler);
	}

	/**
	 * Sends action "17". Like the other methods, it takes the command and action from here and
	 * every other field from the caller.
	 */
	public void getChannelInfos(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "17");    
		request(requestData, requestHandler);
	
	}

	/**
	 * The applicant details must already be in the request's extra map. This method only tags the
	 * request with action "18".
	 */
	public void submitActivityApplyInfo(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "18");    //提交报名活动的个人信息
		request(requestData, requestHandler);
	
	
	}
	
	/**
	 * 收藏文章
	 * @param requestData
	 * @param requestHandler
	 */
	public void doArticleNewSession(RequestData requestData,RequestHandler requestHandler){
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "19");    
		// The whole RequestData, including every entry in its extra map, is serialized to JSON
		// with fastjson and logged before it is sent.
		LogUtil.delivery("收藏文章----->",JSON.toJSONString(requestData));
		request(requestData, requestHandler);
	}
	
	
	/**
	 * 查看评论详情
	 * @param requestData
	 * @param requestHandler
	 */
	public void getComments(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "20");    
		request(requestData, requestHandler);
	}
	
	/**
	 * 获取此文章是否收藏
	 * @param requestData
	 * @param requestHandler
	 */
	public void getCollectInfos(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "21");    
		request(requestData, requestHandler);
	}

	/**
	 * Sends action "22". The reply is handled entirely by the caller's RequestHandler.
	 */
	public void getSearchCollectInfos(RequestData requestData,RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INFO_CENTER);
		requestData.getExtra().put("action", "22");    
		request(requestData, requestHandler);
	}
}
