package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.view.ConfirmDialog;

/*
 * 提示设置个人信息监听
 */
class UserInfoPromptListener implements ConfirmDialog.ConfirmDialogListener {

    final MainTabActivity activity;

    UserInfoPromptListener(MainTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }

}
