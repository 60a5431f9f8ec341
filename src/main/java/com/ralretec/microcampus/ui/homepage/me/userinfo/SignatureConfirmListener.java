/*
 * Confirms the signature screen. It returns the text as the "signature" extra with RESULT_OK and
 * finishes. If the text is over the limit or empty, it shows a toast and stays open instead.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class SignatureConfirmListener implements View.OnClickListener {
    final SettingSignatureActivity settingSignatureActivity;

    SignatureConfirmListener(SettingSignatureActivity settingSignatureActivity){
        this.settingSignatureActivity = settingSignatureActivity;
    }

    @Override
    public void onClick(View arg0) {

        // SignatureTextWatcher sets textCountStatus to 1 once the counted length passes 50. The
        // over-limit check therefore runs before the empty check.
        if (this.settingSignatureActivity.textCountStatus==1) {
            ToastUtil.getInstance().showToast(this.settingSignatureActivity, "字数超过上限");
        } else  if(TextUtils.isEmpty(this.settingSignatureActivity.mSignatureEdit.getText().toString())){
            ToastUtil.getInstance().showToast(this.settingSignatureActivity, "值不能为空");
        }else{
            Intent intent = settingSignatureActivity.getIntent();
            intent.putExtra("signature", this.settingSignatureActivity.mSignatureEdit.getText().toString());
            settingSignatureActivity.setResult(Activity.RESULT_OK, intent);
            settingSignatureActivity.finish();
        }
    }
}
