/*
 * Shows the service terms passed in the intent's content extra in a text view, with a button
 * handled by KnowClickListener.
 */
package com.ralretec.microcampus.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.BaseActivity;

/**
 * 用户服务条款
 */
public class ServiceTermActivity extends BaseActivity{
	private String content;
	
	private TextView termsView;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(R.layout.about_service_term);
		getIntentValue();
		initViews();
		// Runs last because it needs both the content read by getIntentValue and the text view
		// found in initViews.
		showContent();
	}
	
	private void initViews(){
		termsView = (TextView) findViewById(R.id.service_terms);
		findViewById(R.id.setting_service_term_know_button).setOnClickListener(new KnowClickListener(this));
	}
	
	private void getIntentValue(){
		content = getIntent().getStringExtra("content");
	}
	
	private void showContent(){
		termsView.setText(content);
	}
}
