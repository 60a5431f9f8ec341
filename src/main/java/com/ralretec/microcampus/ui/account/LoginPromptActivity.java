/*
 * Shows a short message passed in the "prompt" extra, then closes itself after 1.2 seconds.
 */
package com.ralretec.microcampus.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralretec.microcampus.R;

public class LoginPromptActivity extends Activity{

	private TextView mPromprText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_prompt);
		initView();
		getIntentData();
		// The finish is scheduled whether or not a message was given; with an empty extra, the
		// layout's default text stays.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1200);
	}

	private void initView() {
		mPromprText = (TextView) findViewById(R.id.login_prompt_text);
	}

	private void getIntentData() {
		String message = getIntent().getStringExtra("prompt");
		if (!TextUtils.isEmpty(message)) {
			mPromprText.setText(message);
		}

	}
}
