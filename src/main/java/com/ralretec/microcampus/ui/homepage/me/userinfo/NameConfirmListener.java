/*
 * Validates the name entered on the name screen. A valid name is returned as the "name" extra with
 * RESULT_OK and the screen finishes; otherwise it shows a toast and stays open.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class NameConfirmListener implements View.OnClickListener {

    final SettingNameActivity settingNameActivity;

     NameConfirmListener(SettingNameActivity settingNameActivity){
        this.settingNameActivity = settingNameActivity;
    }

    @Override
    public void onClick(View arg0) {
        // Blankness is judged after trimming, but the length limit and the returned value use the
        // untrimmed text, so "ab " counts as three characters and is returned with its space.
        if (TextUtils.isEmpty(this.settingNameActivity.mNameEdit.getText().toString().trim())) {
            ToastUtil.getInstance().showToast(this.settingNameActivity, "值不能为空");
        } else if(this.settingNameActivity.mNameEdit.getText().toString().length()>8){
            ToastUtil.getInstance().showToast(this.settingNameActivity, "字符长度达到上限");
        }else{
            Intent intent = settingNameActivity.getIntent();
            intent.putExtra("name", this.settingNameActivity.mNameEdit.getText().toString());
            settingNameActivity.setResult(Activity.RESULT_OK, intent);
            settingNameActivity.finish();
        }
    }
}
