/*
 * Handles the server reply to a follow or unfollow request made from the personal home page.
 * onHandleResponse reduces the response to a map holding the "result" code and the message.
 * onSuccess closes the progress dialog and, if the activity still handles results, acts on a
 * result code of "0". For action "11" or "12" it flips the page's follow flag, moves the fan count
 * by one, redraws, broadcasts the new state and calls updateFollowStatus. Any other reply only
 * shows the server message, if there is one.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

import java.util.HashMap;
import java.util.Map;

class FollowActionCallback extends RequestCallback {

  final PersonalHomePageActivity activity;
  /**
   * Action code sent with the request; onSuccess compares it with "11" and "12" to decide which
   * way to update the flag and counts.
   */
  private final String action;

  FollowActionCallback(PersonalHomePageActivity activity1, String string) {
      super();
      activity = activity1;
      action = string;
  }

  @Override
  protected Object onHandleResponse(Response response) {
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("result", (String) response.getExtra().get("result"));
      map.put("message", response.getMessage());
      return map;
  }

  @Override
  protected void onSuccess(Object object) {
      super.onSuccess(object);
      activity.dismissProgressDialog();
      // isHandlerResult gates all UI updates, while the dialog is dismissed regardless.
      if (activity.isHandlerResult) {
          Map<String, String> result = (Map<String, String>) object;
          // action "11" follows, "12" unfollows
          if (result != null && result.get("result").equals("0") && action.equals("11")) {
              if (!TextUtils.isEmpty(result.get("message"))) {
                  ToastUtil.getInstance().show(activity, result.get("message"));
              } else {
                  ToastUtil.getInstance().show(activity, "\u5173\u6ce8\u597d\u53cb\u6210\u529f");
              }
              activity.isFollow = true;
              // The fan count is kept as a string, so it is parsed, changed and written back; for
              // example "7" becomes "8" after a follow.
              int fansNum = Integer.valueOf(activity.userData.getFansNum());
              activity.userData.setFansNum(String.valueOf(fansNum + 1));
              activity.userData.setFollow(activity.isFollow);
              activity.showUserData();
              Intent intent = new Intent();
              intent.setAction("com.ralretec.microcmapus.follow");
              Bundle bundle = new Bundle();
              bundle.putBoolean("isFollow", activity.isFollow);
              intent.putExtra("status", bundle);
              // The new state goes out in a Bundle under "status" so other screens can update
              // their follow state.
              activity.sendBroadcast(intent);
              activity.updateFollowStatus();
          } else if (result != null && result.get("result").equals("0") && action.equals("12")) {
              if (!TextUtils.isEmpty(result.get("message"))) {
                  ToastUtil.getInstance().show(activity, result.get("message"));
              } else {
                  ToastUtil.getInstance().show(activity, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f");
              }
              activity.isFollow = false;
              // Same round trip in the other direction; for example "8" becomes "7" after an
              // unfollow.
              int fansNum = Integer.valueOf(activity.userData.getFansNum());
              activity.userData.setFollow(activity.isFollow);
              activity.userData.setFansNum(String.valueOf(fansNum - 1));
              activity.showUserData();
              Intent intent = new Intent();
              intent.setAction("com.ralretec.microcmapus.follow");
              Bundle bundle = new Bundle();
              bundle.putBoolean("isFollow", activity.isFollow);
              intent.putExtra("status", bundle);
              activity.sendBroadcast(intent);
              activity.updateFollowStatus();
          } else if (!TextUtils.isEmpty(result.get("message"))) {
              ToastUtil.getInstance().show(activity, result.get("message"));
          }
      }
  }

  @Override
  protected void onFailure(RequestError requestError) {
      super.onFailure(requestError);
      activity.dismissProgressDialog();
      // Errors are shown only while the activity handles results; the dialog is closed either way.
      if (activity.isHandlerResult) {
          requestError.showError();
      }
  }
}
