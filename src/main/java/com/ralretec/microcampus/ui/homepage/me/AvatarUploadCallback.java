/*
 * Handles the result of an avatar upload started from the personal home page. A failure closes the
 * progress dialog and shows a toast. On success the returned string is logged. If the string is
 * non-empty and the page shows the logged-in user, it becomes the new photo URL: it is written
 * into the page's user data, the user manager and a cached JSON copy keyed by user id, and the
 * header is redrawn. A broadcast then carries the string to listeners of the user-data update
 * action.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;

class AvatarUploadCallback implements ProfileLoader.ProfileLoadCallback {

  final PersonalHomePageActivity activity;
  private final UserManager currentUser;

  AvatarUploadCallback(PersonalHomePageActivity activity1, UserManager userManager) {
      activity = activity1;
      currentUser = userManager;
  }

  @Override
  public void onLoadFailed() {
      activity.dismissProgressDialog();
      ToastUtil.getInstance().show(activity, "\u4e0a\u4f20\u5934\u50cf\u5931\u8d25");
  }

  @Override
  public void onLoadSuccess(String string) {
      LogUtil.setting("upload:", string);
      activity.dismissProgressDialog();
      if (!TextUtils.isEmpty(string)) {
          // The page can show another user's profile, so only the owner's own stored data and
          // header are changed.
          if (activity.userId == UserManager.getInstance().getCurrentUserId()) {
              activity.userData.setLogo(string);
              currentUser.setUserPhotoUrl(string);
              AppPreferences.getInstance().setExternalInformation("user_data" + currentUser.getCurrentUserId(),
                      JSON.toJSONString(activity.userData));
              activity.setUserHeader(string);
          }
      }
      // This broadcast is sent on every success, even when the string is empty or the page belongs
      // to someone else.
      Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
      intent.putExtra("photo", string);
      activity.sendBroadcast(intent);
  }
}
