/*
 * Receives the server's conversation list for one tab and turns it into the rows of the activity's
 * list. On success the JSON array is parsed into ChatSummary objects and saved through the
 * activity. The app's recent messages are then refreshed and shown, creating the adapter on the
 * first load and updating it afterwards. On failure the error is shown and the activity is asked
 * to refresh its conversations again.
 */
package com.ralretec.microcampus.ui.tutor;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.net.http.callback.RequestCallback;
import com.ralretec.microcampus.net.http.callback.RequestError;
import com.ralretec.microcampus.ui.tutor.model.ChatSummary;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;

import java.util.List;

class ConversationLoadCallback extends RequestCallback {

	private final int tabType;
	final FindTutorPrivateLetterActivity activity;

	ConversationLoadCallback(FindTutorPrivateLetterActivity activity, int tabType) {
		this.activity = activity;
		this.tabType = tabType;
	}

	@Override
	protected void onSuccess(Object t) {
		activity.dismissProgress();
		super.onSuccess(t);
		activity.finishRefresh();
		String jsonStr = (String) t;
		LogUtil.debug("找家教私聊会话列表", jsonStr);
		List<ChatSummary> chatList = JSON.parseArray(jsonStr, ChatSummary.class);
		activity.saveMessageList(activity, chatList, tabType);
		MicroCampusApp.getInstance().updateRecents();
		List<RecentMessage> messages = MicroCampusApp.getInstance().getRecentMessage();
		// When the user's tutor flag is anything other than "1", chat-SDK conversations converted
		// by the activity are appended to the recent messages, or used alone when the app has
		// none.
		if (!activity.hasTutor.equals("1")) {
			if(messages!=null&&messages.size()>0){
				messages.addAll(activity.getTranseEasemobToRecentMsg());
				activity.setRecentMessages(messages);
			}else{
				messages = activity.getTranseEasemobToRecentMsg();
				activity.setRecentMessages(messages);
			}
		}else{
			activity.setRecentMessages(messages);
		}
		// A null or empty result leaves the current list untouched and only shows a toast.
		if(messages!=null && messages.size()>0){
			if (activity.adapter == null) {
				activity.adapter = new RecentMessageAdapter(activity, messages);
				activity.listView.setAdapter(activity.adapter);
			}else{
				activity.adapter.areAllItemsEnabled();
				activity.adapter.setData(messages, false);
			}
		}else{
			ToastUtil.getInstance().show(activity, "没有新消息");
		}
	}

	@Override
	protected void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		activity.dismissProgress();
		activity.finishRefresh();
		requestError.show(activity.getApplicationContext());
		activity.refreshConversations();
	}
}
