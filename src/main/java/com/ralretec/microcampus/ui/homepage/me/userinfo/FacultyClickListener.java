package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.view.View;

class FacultyClickListener implements View.OnClickListener {
    final UserInfoActivity userInfoActivity;

    FacultyClickListener(UserInfoActivity userInfoActivity) {
        this.userInfoActivity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
        // Opens the faculty editor prefilled with the current text. The result arrives under
        // request code FACULTY.
        Intent intent = new Intent(userInfoActivity,SettingFacultyActivity.class);
        intent.putExtra("faculty", this.userInfoActivity.mFacultyText.getText().toString());
        this.userInfoActivity.startActivityForResult(intent,UserInfoActivity.FACULTY);
    }
}
