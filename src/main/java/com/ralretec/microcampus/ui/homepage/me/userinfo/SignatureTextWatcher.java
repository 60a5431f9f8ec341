/*
 * Updates the signature length counter on every edit and records in textCountStatus whether the
 * text fits, for SignatureConfirmListener to read. The length comes from
 * SettingSignatureActivity.count.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralretec.microcampus.R;

class SignatureTextWatcher implements TextWatcher {
    final SettingSignatureActivity settingSignatureActivity;

   SignatureTextWatcher(SettingSignatureActivity settingSignatureActivity){
        this.settingSignatureActivity = settingSignatureActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads mSignatureEdit directly instead of the s argument, so the count always reflects
        // that field's full text.
        String string = this.settingSignatureActivity.mSignatureEdit.getText().toString();
        int length = SettingSignatureActivity.count(string);
        // Up to 50, the counter shows used/limit in gray, e.g. 12 gives "12/50". Above 50, it
        // shows the overshoot as a red negative number, e.g. 53 gives "-3".
        if (length <= 50) {
            this.settingSignatureActivity.mLimitText.setTextColor(this.settingSignatureActivity.getResources().getColor(R.color.text_num_gray));
            this.settingSignatureActivity.mLimitText.setText(SettingSignatureActivity.count(string) + "/" + 50);
            this.settingSignatureActivity.textCountStatus = 0;
        } else {
            this.settingSignatureActivity.mLimitText.setTextColor(Color.RED);
            this.settingSignatureActivity.mLimitText.setText(String.valueOf((50 - length)));
            this.settingSignatureActivity.textCountStatus= 1;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
