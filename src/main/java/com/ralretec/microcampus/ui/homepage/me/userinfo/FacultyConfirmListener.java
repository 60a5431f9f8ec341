/*
 * Confirms the faculty typed on the faculty screen. It hides the keyboard and stores the trimmed
 * text in facultyName. If that text is non-empty, it returns it as the "faculty" extra with
 * RESULT_OK and finishes. Blank input only shows a toast.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.SystemUtils;
import com.ralretec.microcampus.image.ToastUtil;

class FacultyConfirmListener implements View.OnClickListener {
    final SettingFacultyActivity settingFacultyActivity;

    FacultyConfirmListener(SettingFacultyActivity settingFacultyActivity){
        this.settingFacultyActivity = settingFacultyActivity;
    }
    
    @Override
    public void onClick(View v) {
        // The keyboard is hidden before validation, so it goes away whether the screen closes or
        // the toast appears.
        SystemUtils.hideSoftInput(this.settingFacultyActivity, this.settingFacultyActivity.mEditText);
        this.settingFacultyActivity.facultyName = this.settingFacultyActivity.mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(this.settingFacultyActivity.facultyName)) {
            Intent intent = this.settingFacultyActivity.getIntent();
            intent.putExtra("faculty", this.settingFacultyActivity.facultyName);
            this.settingFacultyActivity.setResult(Activity.RESULT_OK, intent);
            this.settingFacultyActivity.finish();
        } else {
            ToastUtil.getInstance().showToast(this.settingFacultyActivity, "院系信息不能为空！");
        }

    }
}
