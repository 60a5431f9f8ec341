/*
 * Loads the profile shown on the personal home page and passes it to the rest of the app.
 * onHandleResponse runs the result through ResponseDecoder.decode before storing it with the
 * message. onSuccess parses it into the page's userData and copies name, campus, gender, avatar,
 * follow and verify state onto findUser, then redraws. It writes the profile fields and the verify
 * status to the find-info table for this user id and broadcasts them so other lists can refresh.
 * An empty result only shows the message.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.database.UserManager;

import java.util.HashMap;
import java.util.Map;

class UserInfoRequestCallback extends RequestCallback {

  final PersonalHomePageActivity activity;

  UserInfoRequestCallback(PersonalHomePageActivity activity1) {
      super();
      activity = activity1;
  }

  @Override
  protected Object onHandleResponse(Response response) {
      String message = response.getMessage();
      String result = ResponseDecoder.decode((String) response.getExtra().get("result"));
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("message", message);
      map.put("result", result);
      return map;
  }

  @Override
  protected void onSuccess(Object object) {
      super.onSuccess(object);
      // Refresh is ended first, before any parsing or storage work.
      activity.refreshComplete();
      Map<String, String> result = (Map<String, String>) object;
      String jsonResult = result.get("result");
      String message = result.get("message");
      if (!TextUtils.isEmpty(jsonResult)) {
          activity.userData = JSON.parseObject(jsonResult, UserData.class);
          // findUser is the copy other callbacks use; PraiseListRequestCallback builds its rows
          // from activity.findUser.
          activity.findUser.setName(activity.userData.getName());
          activity.findUser.setCampusName(activity.userData.getCampusName());
          activity.findUser.setSex(activity.userData.getGender());
          activity.findUser.setAvatarUrl(activity.userData.getLogo());
          activity.findUser.setFollow(activity.userData.isFollow());
          activity.findUser.setIsVerified(activity.userData.getIsStudentVerify());
          activity.showUserData();

          // The DAO is created here if the activity has not made one yet.
          if (activity.findInfoDAO == null) {
              activity.findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(activity);
          }
          activity.findInfoDAO.updateUserData(activity.userId, activity.userData.getName(), activity.userData.getGender(), activity.userData.getCampusName(), activity.userData.getLogo());
          activity.findInfoDAO.updateIsVerify(activity.userId, activity.userData.getIsStudentVerify());

          // Only the owner's own profile updates the verify status held by UserManager.
          if (activity.userId == UserManager.getInstance().getCurrentUserId()) {
              UserManager.getInstance().setIsStudentVerify(activity.userData.getIsStudentVerify());
          }

          Intent intent = new Intent();
          intent.setAction("com.ralretec.microcampus.find.updateUserData");
          Bundle bundle = new Bundle();
          bundle.putLong("userId", activity.userId);
          bundle.putString("name", activity.userData.getName());
          bundle.putString("campusName", activity.userData.getCampusName());
          bundle.putString("", activity.userData.getGender());
          bundle.putString("avatarUrl", activity.userData.getLogo());
          bundle.putString("isVerify", activity.userData.getIsStudentVerify());
          intent.putExtra("userdata", bundle);
          // Broadcast under the find.updateUserData action, with the fields in a Bundle under
          // "userdata" keyed by the user id.
          activity.sendBroadcast(intent);
      } else {
          ToastUtil.getInstance().show(activity, message);
      }
  }

  @Override
  protected void onFailure(RequestError requestError) {
      super.onFailure(requestError);
      // On failure only the refresh is ended; no error is shown.
      activity.refreshComplete();
  }
}
