/*
 * Shows, in two text views, the points message and the activity message that SignRequestCallback
 * passes as intent extras, with a button that closes the screen.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.BaseActivity;

public class ShowSignMessageActivity extends BaseActivity {
	private TextView pointMessageText;
	private TextView activityMessageText;
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(R.layout.show_sign_message);
		// The layout must be set before initViews, and the views must be found before
		// getIntentData writes text into them.
		initViews();
		getIntentData();
	}
	private void initViews(){
		pointMessageText = (TextView)findViewById(R.id.sign_point_message_text);
		activityMessageText = (TextView)findViewById(R.id.sign_activity_message_text);
		
		// 确定按钮
		View btn = findViewById(R.id.sure_btn);
		btn.setOnClickListener(new DismissOnClickListener(ShowSignMessageActivity.this));
	}

	private void getIntentData() {
		// These keys must match the ones SignRequestCallback puts into the intent.
		String pointMessage = getIntent().getStringExtra("sign_point_message");
		String activityMessage = getIntent().getStringExtra("sign_activity_message");
		
		pointMessageText.setText(pointMessage);
		activityMessageText.setText(activityMessage);
	}
	
}
