/*
 * Edit screen for a signature: it prefills the text field from the signature extra and shows 50 in
 * the limit label. It attaches a text watcher and a confirm listener that each receive this
 * activity. getStringLength is a static helper that gives the length of a string.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑个性签名
 * 
 */
public class SettingSignatureActivity extends HeaderBaseActivity {

	EditText signatureEdit;
	TextView limitText;
	
	int maxLength = 0;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initViews();
		getIntentData();
	}

	private void initViews() {
		signatureEdit = (EditText) findViewById(R.id.editview_signature);
		limitText = (TextView) findViewById(R.id.text_view_limit);
		
		limitText.setText(String.valueOf(50));
		
		// The watcher is added before getIntentData sets the prefilled text, so it also sees that
		// text.
		signatureEdit.addTextChangedListener(new SignatureTextWatcher(this));
	}

	private void getIntentData() {
		String signature = getIntent().getStringExtra("signature");
		if (!TextUtils.isEmpty(signature)) {
			signatureEdit.setText(signature);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.setting_signature;
	}

	@Override
	protected void setTitleName(ActionBar actionbar) {
		actionbar.setTitle("编辑个人签名");
	}

	@Override
	protected void addTitleAction(ActionBar actionbar) {
		actionbar.setRightButton(R.drawable.actionbar_right, "确定", new SignatureSureClickListener(this));
	}

	/**
	 * 计算文本的字数，返回字符串的长度
	 * 
	 * @param text 文本
	 * @return 字符串的长度
	 */
	public static int getStringLength(String text) {
		int wideCharCount = 0;

		// 统计非单字节字符（如中文字符）的个数
		Pattern p = Pattern.compile("[^\\x00-\\xff]");
		Matcher m = p.matcher(text);

		while (m.find()) {
			wideCharCount++;
		}

		// The result is text.length(), the UTF-16 char count, so "ab中" gives 3.
		return text.length();
	}

}
