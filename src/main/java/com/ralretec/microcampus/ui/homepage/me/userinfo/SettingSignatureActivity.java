/*
 * Edits a personal signature limited to MAX_COUNT characters. A text watcher recounts on every
 * edit, updates the counter label and sets textCountStatus. The confirm action checks that flag,
 * then the blank case, before returning the text as the "signature" extra.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingSignatureActivity extends HeaderBaseActivity{
	EditText mSignatureEdit;
	TextView mLimitText;
	private static final int MAX_COUNT = 50;
	/**
	 * 0 while the text fits the limit, and 1 once it exceeds it.
	 */
	int textCountStatus = 0;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		this.initView();
		// Runs after initView, so filling the field fires the watcher and the counter shows the
		// starting length.
		this.getIntentData();
	}

	private void initView() {
		mSignatureEdit = (EditText)findViewById(R.id.editview_signature);
		mLimitText = (TextView)findViewById(R.id.text_view_limit);
		// Until the first edit, the label shows only the limit.
		mLimitText.setText(String.valueOf(MAX_COUNT));
		mSignatureEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String mText = mSignatureEdit.getText().toString();
				int currentLength = count(mText);
				// At or under the limit the label reads like "12/50" in gray. Over it, for example
				// with 53 characters, it reads "-3" in red.
				if(currentLength <=MAX_COUNT ){
					mLimitText.setTextColor(getResources().getColor(R.color.text_num_gray));
					mLimitText.setText(new StringBuilder().append(count(mText)).append("/").append(MAX_COUNT).toString());
					textCountStatus = 0;
				}else{
					mLimitText.setTextColor(Color.RED);
					mLimitText.setText(String.valueOf(MAX_COUNT-currentLength));
					textCountStatus = 1;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	private void getIntentData(){
		String signature = getIntent().getStringExtra("signature");
		if(!TextUtils.isEmpty(signature)){
			mSignatureEdit.setText(signature);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.setting_signature;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("编辑个人签名");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 if(textCountStatus == 1){
				     ToastManager.getInstance().showToast(SettingSignatureActivity.this,"字数超过上限");
				    }else if(TextUtils.isEmpty(mSignatureEdit.getText().toString())){
				    	ToastManager.getInstance().showToast(SettingSignatureActivity.this,"值不能为空");
				    }else{
					UiHelper.hideSoftInput(SettingSignatureActivity.this);
					Intent intent = getIntent();
					intent.putExtra("signature",mSignatureEdit.getText().toString());
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
	}
	
	
	 /** 
     * 計算內容的字數，其中str是需要計算的內容 
     * @param str 
     * @return int 
     */ 
    public static int count(String str) { 
	String s = "[^\\x00-\\xff]";
	Pattern pattern = Pattern.compile(s); 
	Matcher ma = pattern.matcher(str); 
	int doubleC = 0; 
	while (ma.find()) { 
		doubleC++; 
	} 
	// The result is the number of chars in str, so "abc" counts 3 and a four-character Chinese
	// signature counts 4.
	return str.length(); 
    }
}
