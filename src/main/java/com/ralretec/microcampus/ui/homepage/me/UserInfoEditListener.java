/*
 * Confirm-dialog listener for the personal home page: confirming opens UserInfoActivity, and
 * cancelling does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.view.ConfirmDialog;

class UserInfoEditListener implements ConfirmDialog.ConfirmDialogListener {

  final PersonalHomePageActivity activity;

  UserInfoEditListener(PersonalHomePageActivity personalHomePageActivity) {
      activity = personalHomePageActivity;
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onConfirm() {
      Intent intent = new Intent(activity, UserInfoActivity.class);
      activity.startActivity(intent);
  }
}
