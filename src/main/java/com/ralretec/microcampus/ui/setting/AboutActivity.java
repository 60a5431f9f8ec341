/*
 * Shows the about screen, wires each row to its own click listener, and registers a feedback
 * listener with UMFeedbackService so new replies show in the notification bar. Pressing the menu
 * key ten times while the screen stays in front opens ServerConfigActivity, and the press count
 * goes back to zero whenever the activity pauses.
 */
package com.ralretec.microcampus.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

public class AboutActivity extends HeaderBaseActivity{
	/**
	 * 连续按menu键，以此来判定是不是开打服务器的配置界面
	 */
	private static int keyPressCount = 0;
	
	/**
	 * 友盟反馈监听
	 */
	private FeedBackListener feedbackListener;
	
	
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initViews();
		// Must run before setFeedBackListener below, or the listener passed there would still be
		// null.
		initFeedback();
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar);
		UMFeedbackService.setFeedBackListener(feedbackListener);
	}

	private void initViews() {
		findViewById(R.id.about_btn_wap).setOnClickListener(new WapClickListener(this));
		findViewById(R.id.about_btn_weibo).setOnClickListener(new WeiboClickListener(this));
		findViewById(R.id.about_layout_service_term).setOnClickListener(new ServiceTermClickListener(this));
		findViewById(R.id.about_layout_question).setOnClickListener(new QuestionClickListener(this));
		findViewById(R.id.layout_setting_feedback).setOnClickListener(new FeedbackClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the listener that _onCreate set, before teardown.
		UMFeedbackService.setFeedBackListener(null);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.about_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("关于我们");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			keyPressCount ++;
			// The test is for equality, not >=, so only the tenth press opens the config screen;
			// later presses do nothing until onPause resets the count.
			if(keyPressCount == 10){
				Intent intent = new Intent(this, ServerConfigActivity.class);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();	
		keyPressCount = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initFeedback() {
		feedbackListener = new FeedbackInitializer(this);
	}
}
