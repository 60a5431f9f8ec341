/*
 * Validates the class name typed on the class screen. If it is valid, it returns the name as the
 * "classes" extra with RESULT_OK and closes the screen. Empty input, or input over 15 characters,
 * only shows a toast and leaves the screen open.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class ClassesConfirmListener implements View.OnClickListener {
    final SettingClassesActivity settingClassesActivity;

    ClassesConfirmListener(SettingClassesActivity settingClassesActivity){
        this.settingClassesActivity = settingClassesActivity;
    }
    @Override
    public void onClick(View arg0) {
        if (TextUtils.isEmpty(this.settingClassesActivity.mNameEdit.getText().toString())) {
            ToastUtil.getInstance().showToast(this.settingClassesActivity, "值不能为空");
        } else if(this.settingClassesActivity.mNameEdit.getText().toString().length()>15){
            ToastUtil.getInstance().showToast(this.settingClassesActivity, "字符长度达到上限");
        }else{
            // Reuses the launching intent, so the result keeps the extras the screen was started
            // with, and "classes" is overwritten with the new text.
            Intent intent = settingClassesActivity.getIntent();
            intent.putExtra("classes", this.settingClassesActivity.mNameEdit.getText().toString());
            settingClassesActivity.setResult(Activity.RESULT_OK, intent);
            settingClassesActivity.finish();
        }
    }
}
