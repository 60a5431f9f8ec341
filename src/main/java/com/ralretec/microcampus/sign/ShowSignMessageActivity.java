/*
 * Shows two sign-in messages passed in the starting intent, plus a confirm button. _onCreate sets
 * the layout, binds the text views and the button listener, then fills the texts. Binding must
 * come first because getIntentData writes into the fields it sets.
 */
package com.ralretec.microcampus.sign;

import android.os.Bundle;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.BaseActivity;

/**
 * 显示签到消息的提示界面
 * 
 */
public class ShowSignMessageActivity extends BaseActivity {
	private TextView pointMessageText;
	private TextView activityMessageText;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(R.layout.show_sign_message);
		bindViews();
		getIntentData();

	}

	private void bindViews() {
		pointMessageText = (TextView) findViewById(R.id.sign_point_message_text);
		activityMessageText = (TextView) findViewById(R.id.sign_activity_message_text);
		findViewById(R.id.sure_btn).setOnClickListener(new SureClickListener(this));
	}

	private void getIntentData() {
		String pointMessage = getIntent().getStringExtra("sign_point_message");
		String activityMessage = getIntent().getStringExtra("sign_activity_message");
		// A missing extra yields null, which TextView shows as empty text.
		pointMessageText.setText(pointMessage);
		activityMessageText.setText(activityMessage);
	}

}
