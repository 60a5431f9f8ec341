/*
 * Handles the token response for starting a tutor chat. The JSON is parsed into a
 * TutorLoginResult, and its token and user id are stored in UserManager. The XMPP connection is
 * then started, the chat screen is opened, and the static chat button is re-enabled. Failure only
 * re-enables the button and shows a toast.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.net.http.callback.RequestCallback;
import com.ralretec.microcampus.net.http.callback.RequestError;
import com.ralretec.microcampus.ui.tutor.model.TutorLoginResult;
import com.ralretec.microcampus.xmpp.XmppManager;

class TutorTokenCallback extends RequestCallback {

	private final Context context;

	TutorTokenCallback(final Context context) {
		this.context = context;
	}

	@Override
	protected void onSuccess(Object t) {
		String jsonStr=(String) t;
		TutorLoginResult tutorLoginResult = JSON.parseObject(jsonStr, TutorLoginResult.class);
		
		UserManager.getInstance().setTokenId(tutorLoginResult.getToken_id());
		// The numeric user id is stored as a decimal string, so 1024 becomes "1024".
		UserManager.getInstance().setUserId(String.valueOf(tutorLoginResult.getUser_id().intValue()));

		// 与咨询建立链接
		XmppManager.getInstance(context).connect();
		// 打开聊天界面
		FindTutorDetailActivity.sendIntiTutor(context);
		// 恢复开聊Button的点击事件
		FindTutorDetailActivity.chatBtn.setClickable(true);		
		super.onSuccess(t);
	}

	@Override
	protected void onFailure(RequestError requestError) {
		// 错误处理
		super.onFailure(requestError);
		// 恢复开聊Button的点击事件
		FindTutorDetailActivity.chatBtn.setClickable(true);	
		ToastUtil.getInstance().show(context, "私信失败，请稍后重试");
	}
}
