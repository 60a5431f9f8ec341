package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.view.View;

class ClassesClickListener implements View.OnClickListener {
    final UserInfoActivity userInfoActivity;

    ClassesClickListener(UserInfoActivity userInfoActivity) {
        this.userInfoActivity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
        // Opens the class editor prefilled with the current text. The result arrives under request
        // code CLASSES.
        Intent intent = new Intent(userInfoActivity,SettingClassesActivity.class);
        intent.putExtra("classes", this.userInfoActivity.mClassText.getText().toString());
        this.userInfoActivity.startActivityForResult(intent,UserInfoActivity.CLASSES);
    }
}
