/*
 * Lets the user edit one line of class information. The field is pre-filled from the "classes"
 * extra, and the title-bar confirm action sends the text back under the same key with RESULT_OK.
 * The value must be non-empty and at most 15 characters.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class SettingClassesActivity extends HeaderBaseActivity {
	EditText mNameEdit;
	private TextView mTipHint;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		getIntentData();
	}

	private void initView() {
		mNameEdit = (EditText) findViewById(R.id.editview_name);
		mNameEdit.setHint("请输入班级信息");
		mTipHint = (TextView) findViewById(R.id.text_tip_hint);
		// This shown limit of 15 must be kept in line with the length check in the confirm
		// handler.
		mTipHint.setText("请不要超过" + 15 + "个字");

	}

	/**
	 *从上一个界面获取数据显示
	 */
	private void getIntentData() {
		String name = getIntent().getStringExtra("classes");
		// A missing or empty extra leaves the field showing only its hint.
		if (!TextUtils.isEmpty(name)) {
			mNameEdit.setText(name);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.setting_name;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("编辑班级信息");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "确定", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// TextUtils.isEmpty rejects only a zero-length string, so text made only of spaces
				// passes this check.
				if (TextUtils.isEmpty(mNameEdit.getText().toString())) {
					ToastManager.getInstance().showToast(SettingClassesActivity.this, "值不能为空");
				} else {
					// The limit counts Java chars: 15 Chinese characters are accepted and a 16th
					// is rejected.
					if (mNameEdit.getText().toString().length() > 15) {
						ToastManager.getInstance().showToast(SettingClassesActivity.this, "字符长度达到上限");
					} else {
						// The incoming intent is reused, so any other extras it carried are
						// returned to the caller along with the new value.
						Intent intent = getIntent();
						intent.putExtra("classes", mNameEdit.getText().toString());
						setResult(RESULT_OK, intent);
						finish();
					}

				}
			}
		});
	}

}
