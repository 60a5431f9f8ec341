/*
 * Handles the unbind dialog: confirm opens UserInfoActivity and then finishes the current
 * activity, while cancel only finishes it. Both paths cast context to Activity.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.view.ConfirmDialog;

class UnbindCallback implements ConfirmDialog.ConfirmDialogListener {
    final DialogHelper helper;

    UnbindCallback(DialogHelper dialogHelper) {
        this.helper = dialogHelper;
    }

    @Override
    public void onConfirm() {
        // The new activity is started before finish(), so it opens from the still-live context.
        this.helper.context.startActivity(new Intent().setClass(this.helper.context, UserInfoActivity.class));
        ((Activity) this.helper.context).finish();
    }

    /**
     * Cancel also closes the activity, so neither button leaves the user on this screen.
     */
    @Override
    public void onCancel() {
        ((Activity) this.helper.context).finish();
    }
}
