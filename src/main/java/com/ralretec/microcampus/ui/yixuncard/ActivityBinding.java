/*
 * Runs the on-site enrolment screen: initView binds the form views and wires the button, which
 * opens the QR scanner under request code 1. onActivityResult picks up the scanned text, appends
 * the admin_num taken from the launching intent as a teacher parameter, and passes the result to
 * goToNormalWebView to open in the web view. admin_num is the only state shared across these
 * steps, so initView must run before a scan result arrives.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.SearchEditText;
import com.ralretec.microcampus.zxing.activity.MipcaActivityCapture;

public class ActivityBinding extends HeaderBaseActivity{
	private TextView text_des;
	private EditText mEtPwd;
	private SearchEditText mEtNum;
	CheckBox mSureChecked;
	private Button btnCommit;
	/**
	 * Read from the "admin_num" intent extra in initView. If that extra is missing, the string
	 * concatenation in onActivityResult appends the text null.
	 */
	private String admin_num ;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_yixun_online;
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("现场迎新");
	}
	
	public void initView(){
		admin_num = this.getIntent().getStringExtra("admin_num");
		text_des =  (TextView)this.findViewById(R.id.text_des);
		mEtPwd = (EditText)findViewById(R.id.yixunka_password_edittext);
		mEtNum = (SearchEditText)findViewById(R.id.yixunka_number_edittext);
		mSureChecked = (CheckBox)findViewById(R.id.term_checked);
		// The box is checked before the listener is attached, so this initial state does not
		// trigger the drawable swap below.
		mSureChecked.setChecked(true);
		// Swaps the custom checkbox image on each toggle so the picture follows the checked state.
		mSureChecked.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
				if(isChecked == true){
                    mSureChecked.setButtonDrawable(R.drawable.checkbox_checked);
				}
			else{
                    mSureChecked.setButtonDrawable(R.drawable.checkbox_unchecked);
				}
			}
		});
		btnCommit = (Button)findViewById(R.id.btn_binding);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
						 Intent intent = new Intent(ActivityBinding.this,MipcaActivityCapture.class);
						 // The request code 1 must match the check in onActivityResult, or the
						 // scan result is ignored.
						 startActivityForResult(intent, 1);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// "SCAN_RESULT" is the scanner's decoded text. For example, "id=5" with admin_num
				// "T01" becomes "id=5&teacher=T01".
				String contents = data.getStringExtra("SCAN_RESULT");
				contents+="&teacher="+admin_num;
				goToNormalWebView(ActivityBinding.this, contents);
			} else if (resultCode == RESULT_CANCELED) {
				ToastManager.getInstance().showToast(
						ActivityBinding.this, "扫描错误！");
			}
		}
	}
	/**
	 * Starts WebViewActivity through the given Context with a title, the URL and a share text as
	 * extras, so any caller holding a Context can use it.
	 */
	public void goToNormalWebView(Context ctx, String url) {
		Intent intent = new Intent();
		intent.setClass(ctx, WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title",
				"现场迎新");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",
				url);
		intent.putExtra("minititle",
				"我在校园云里使用[现场迎新]功能，推荐你使用，下载地址：http://download.example");
		ctx.startActivity(intent);
	}
	}
