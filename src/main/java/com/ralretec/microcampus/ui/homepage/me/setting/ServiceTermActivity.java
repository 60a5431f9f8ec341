/*
 * Shows terms-of-service text passed in the intent extra "content" and closes when the acknowledge
 * button is tapped.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.BaseActivity;

public class ServiceTermActivity extends BaseActivity {
	private TextView mServiceTermTextView;
	private String mResult;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(R.layout.about_service_term);
		// The extra is read and the text view looked up before showView, which needs both.
		getIntentValue();
		initView();
		showView();
	}

	private void initView() {
		mServiceTermTextView = (TextView) findViewById(R.id.service_terms);
		findViewById(R.id.setting_service_term_know_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void getIntentValue() {
		mResult = getIntent().getStringExtra("content");
	}

	private void showView() {
		mServiceTermTextView.setText(mResult);
	}
}
