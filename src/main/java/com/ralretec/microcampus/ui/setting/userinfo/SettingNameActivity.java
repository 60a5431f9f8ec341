/*
 * Edit screen for a name: it prefills the text field from the name extra and adds a confirm button
 * whose listener receives this activity.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 修改姓名
 * 
 */
public class SettingNameActivity extends HeaderBaseActivity {

	EditText nameEdit;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Views are looked up first because getIntentData writes into nameEdit.
		initViews();
		getIntentData();
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.editview_name);
	}

	private void getIntentData() {
		String name = getIntent().getStringExtra("name");
		// A null or empty extra leaves the field with its layout text.
		if (!TextUtils.isEmpty(name)) {
			nameEdit.setText(name);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.setting_name;
	}

	@Override
	protected void setTitleName(ActionBar actionbar) {
		actionbar.setTitle("编辑姓名");
	}

	@Override
	protected void addTitleAction(ActionBar actionbar) {
		actionbar.setRightButton(R.drawable.actionbar_right, "确定", new NameSureClickListener(this));
	}

}
