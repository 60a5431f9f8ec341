/*
 * Counts the signature as it is typed and stores the count on the editor page for the confirm
 * button. It also shows how many characters remain.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 个性签名的字数：记下当前字数，显示还可输入的字数（最多 50 字，超出时以红色显示负数）
 */
class SignatureTextWatcher implements TextWatcher {
	static final int MAX_SIGNATURE_LENGTH = 50;

	private final SettingSignatureActivity activity;
	private final int normalColor;

	SignatureTextWatcher(SettingSignatureActivity activity) {
		this.activity = activity;
		// The color is read once, at construction, so the counter can return to it after turning
		// red.
		this.normalColor = activity.limitText.getCurrentTextColor();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.maxLength = SettingSignatureActivity.getStringLength(s.toString());
		// With 53 characters counted, remaining is -3 and is shown in red. At exactly 50 the
		// counter shows 0 in the normal color.
		int remaining = MAX_SIGNATURE_LENGTH - activity.maxLength;
		activity.limitText.setTextColor(remaining < 0 ? Color.RED : normalColor);
		activity.limitText.setText(String.valueOf(remaining));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
