/*
 * Ends a request started from the tutor detail screen by re-enabling the shared static chat button
 * on both success and failure; failure also shows a toast using the context given at construction.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;

import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.net.http.callback.RequestCallback;
import com.ralretec.microcampus.net.http.callback.RequestError;

class TutorResetCallback extends RequestCallback {

	private final Context context;

	TutorResetCallback(final Context context) {
		this.context = context;
	}

	@Override
	protected void onSuccess(Object t) {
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
