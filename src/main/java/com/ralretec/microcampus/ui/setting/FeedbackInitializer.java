/*
 * Implements the feedback service's listener interface around the about page and adds no methods
 * beyond the constructor.
 */
package com.ralretec.microcampus.ui.setting;

import com.umeng.fb.util.FeedBackListener;

/**
 * 关于页注册给反馈服务的监听（新回复以通知栏提示）
 */
class FeedbackInitializer implements FeedBackListener {
	private final AboutActivity activity;

	FeedbackInitializer(AboutActivity activity) {
		this.activity = activity;
	}
}
