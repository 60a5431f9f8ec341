/*
 * Checks the edited signature and hands it back to the profile page in the intent that launched
 * the editor.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

/**
 * 确定个性签名：超过 50 字或为空时提示，否则把签名以 "signature" 交回上一页
 */
class SignatureSureClickListener implements View.OnClickListener {
	private final SettingSignatureActivity activity;

	SignatureSureClickListener(SettingSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String signature = activity.signatureEdit.getText().toString();
		// The count comes from maxLength, which SignatureTextWatcher updates on each edit. It is
		// tested before emptiness, and a signature of only spaces is not treated as empty.
		if (activity.maxLength > SignatureTextWatcher.MAX_SIGNATURE_LENGTH) {
			ToastUtil.getInstance().showToast(activity, "字数超过上限");
		} else if (TextUtils.isEmpty(signature)) {
			ToastUtil.getInstance().showToast(activity, "值不能为空");
		} else {
			Intent intent = activity.getIntent();
			intent.putExtra("signature", signature);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
