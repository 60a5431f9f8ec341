/*
 * Handles replies to the detail screen's requests, chosen by a string request type.
 * onHandleResponse maps the result extra to the server message plus, when the result is non-empty,
 * the data: a CommentJson for type 4, a PraiseJson for type 7, and the plain string otherwise.
 * onSuccess uses that map to refresh the activity's comment or praise list and views, or to follow
 * up a comment, praise or delete. Success and failure both call refreshComplete first.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.CommentJson;
import com.ralretec.microcampus.ui.homepage.find.model.PraiseJson;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.common.ToastManager;

import java.util.HashMap;

class BaseInfoDetailRequestCallback extends RequestCallback {
	final BaseInfoDetailActivity activity;
	/**
	 * When true, a reply with an empty list still counts as data: the counts are updated and the
	 * list is replaced by the empty one.
	 */
	private final boolean allowEmpty;
	private final String requestType;
	/**
	 * True for paging: new items are added after the current ones instead of replacing them.
	 */
	private final boolean append;

	BaseInfoDetailRequestCallback(BaseInfoDetailActivity activity,
			String requestType, boolean allowEmpty,boolean append) {
		this.activity = activity;
		this.requestType = requestType;
		this.allowEmpty = allowEmpty;
		this.append = append;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String responseString = (String) response.getExtra().get("result");
		if(!TextUtils.isEmpty(responseString)){
			// types 5, 6 and 8 return plain results
			if (!requestType.equals("5") && !requestType.equals("8") && !requestType.equals("6")) {
				responseString = ResponseDecoder.decode(responseString);
			}
		} else {
			responseString = "" ;
		}
		String message = response.getMessage();
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("message", message);
		// The data key is left out for an empty result, so onSuccess reads null and takes its
		// no-data or do-nothing path.
		if (!TextUtils.isEmpty(responseString)) {
			if (requestType.equals("4")) {
				resultMap.put("data", JSON.parseObject(responseString, CommentJson.class));
			} else if(requestType.equals("7")){
				resultMap.put("data", JSON.parseObject(responseString, PraiseJson.class));
			} else {
				resultMap.put("data", responseString);  
			}
		}
		return resultMap;
	}

	@Override
	protected void onSuccess(Object responseObject) {
		activity.refreshComplete();
		// With isHandlerResult false, only the refresh indicator is stopped; the lists and views
		// stay as they are.
		if(!activity.isHandlerResult)
			return ;
		HashMap<String, Object> resultMap = (HashMap<String, Object>) responseObject;
		String message = (String) resultMap.get("message");
		if (requestType.equals("4")) {//评论详情
			CommentJson commentSummary =  (CommentJson) resultMap.get("data");
			// Example: a next-page request (append true, allowEmpty false) that returns zero
			// comments keeps the list and toasts the message. The same reply to a first-page load
			// clears the list instead.
			if(commentSummary != null && (commentSummary.getCommentList().size() != 0|| allowEmpty)){
				activity._setCommentAndPraiseCount(commentSummary.getCommentCount(),commentSummary.getPraiseCount());
				if(append){
					activity.mCommentList.addAll(commentSummary.getCommentList());
				}else{
					activity.mCommentList.clear();
					activity.mCommentList.addAll(commentSummary.getCommentList());
				}
			}else{
				if(append)
					ToastManager.getInstance().showToast(activity, message);
				if(!append)
					activity.mCommentList.clear();
			}
			activity.setSelectedView(0);
			activity.setViewShow();
			// This runs only on the first load with openComment set to 1. isFirstIn is cleared at
			// once so later reloads skip it, and the layout switch runs 500 ms later through a
			// Handler on this thread's looper.
			if (activity.openComment == 1
					&& activity.isFirstIn) {
				activity.isFirstIn = false;
				new Handler().postDelayed(new ScrollToTopRunnable(this), 500);
			}
		}else if(requestType.equals("7")){//点赞详情
			PraiseJson praiseSummary =  (PraiseJson) resultMap.get("data");
			if(praiseSummary != null && (praiseSummary.getPraiseList().size() != 0|| allowEmpty)){
				activity._setCommentAndPraiseCount(praiseSummary.getCommentCount(),praiseSummary.getPraiseCount());
				if(append)
					activity.mPraiseList.addAll(praiseSummary.getPraiseList());
				else{
					activity.mPraiseList.clear();
					activity.mPraiseList.addAll(praiseSummary.getPraiseList());
				}
			}else{
				if(append)
					ToastManager.getInstance().showToast(activity, message);
				if(!append){
					activity.mPraiseList.clear();
				}
			}
			activity.setSelectedView(1);
			activity.setViewShow();
		}else {
			String result =(String) resultMap.get("data");
			if (!TextUtils.isEmpty(result)) {
				// For the action types the data is the plain result string: "0" means success, any
				// other non-empty value shows the server message, and an empty result does
				// nothing.
				if (result.equals("0")) {//成功
					if (requestType.equals("6")) {//点赞
						if (!TextUtils.isEmpty(message)) {
							ToastManager.getInstance().showToast(activity, message);
						}
						activity.getPariseNewData();
						activity.doPraiseSuccess();
					} else if (requestType.equals("5")) {//评论
						activity.getCommentNewData();
					} else if (requestType.equals("8")) {//删除评论
						// selectCommentIndex must still point at the deleted comment when this
						// reply arrives.
						activity.mCommentList.remove(activity.selectCommentIndex);
						activity.setViewShow();
						activity.deleteCommentSuccess();
					}
				} else{
					if (!TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(activity, message);
					}
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestError requestError) {
		activity.refreshComplete();
		super.onFailure(requestError);
	}

}
