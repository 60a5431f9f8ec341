/*
 * Yixun binding-success screen that opens with the content panel showing and the success panel
 * hidden. The scan button launches the QR capture activity. A successful result swaps the panels
 * and toasts the scanned text, and the title button opens the account page.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.zxing.activity.MipcaActivityCapture;

/**
 * 绑定成功页面(易讯)
 */
public class ActivityBindingSuccess extends HeaderBaseActivity{
	private Button btnScan;
	
	private LinearLayout llContent;
	
	private LinearLayout llSuccess;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_yixun_binding_success;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("绑定成功");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "我的账号", new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityBindingSuccess.this,ActivityMyYixunAccout.class);
				startActivity(intent);
			}
			
		});
	}
	public void initView(){
		btnScan = (Button) findViewById(R.id.btn_scan);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		llSuccess = (LinearLayout) findViewById(R.id.ll_ok_content);
		// Stays hidden until a scan succeeds in onActivityResult.
		llSuccess.setVisibility(View.GONE);
		btnScan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityBindingSuccess.this, MipcaActivityCapture.class);
				// Request code 0 is the value onActivityResult checks, so the two must change
				// together.
				startActivityForResult(intent, 0);
			}
			
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled or failed scan leaves both panels as they were.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// The scanned text is shown only in a toast; it is not stored or sent anywhere
				// here.
				String contents = intent.getStringExtra("SCAN_RESULT");
				llContent.setVisibility(View.GONE);
				llSuccess.setVisibility(View.VISIBLE);
				ToastManager.getInstance().showToast(this, contents);
			}
		}

	}
	
}
