/*
 * Edits the user's name. The field is filled from the "name" extra, and the confirm action returns
 * the text under the same key with RESULT_OK after a blank check and a length check.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class SettingNameActivity extends HeaderBaseActivity{
	EditText mNameEdit;
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		this.initView();
		this.getIntentData();
	}

	private void initView() {
		mNameEdit = (EditText)findViewById(R.id.editview_name);
	}
	private void getIntentData(){
		String classes = getIntent().getStringExtra("name");
		if(!TextUtils.isEmpty(classes)){
			mNameEdit.setText(classes);
		}
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.setting_name;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("编辑姓名");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Input that is empty or only spaces is rejected.
				if(TextUtils.isEmpty(mNameEdit.getText().toString().trim())){
					ToastManager.getInstance().showToast(SettingNameActivity.this,"值不能为空");
				}else if(mNameEdit.getText().toString().length() > 8){
					ToastManager.getInstance().showToast(SettingNameActivity.this,"字符长度达到上限");
				}else{
					Intent intent = getIntent();
					intent.putExtra("name",mNameEdit.getText().toString());
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
	}
}
