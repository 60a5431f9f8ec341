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
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserInfoBean;
import com.ralretec.microcampus.database.DAOManager;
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
      activity.onLoadComplete();
      Map<String, String> result = (Map<String, String>) object;
      String jsonResult = result.get("result");
      String message = result.get("message");
      if (!TextUtils.isEmpty(jsonResult)) {
          activity.userInfoBean = JSON.parseObject(jsonResult, UserInfoBean.class);
          activity.findUser.setName(activity.userInfoBean.getName());
          activity.findUser.setCampusName(activity.userInfoBean.getCampusName());
          activity.findUser.setSex(activity.userInfoBean.getGender());
          activity.findUser.setAvatarUrl(activity.userInfoBean.getLogo());
          activity.findUser.setFollow(activity.userInfoBean.isFollow());
          activity.findUser.setIsVerified(activity.userInfoBean.getIsStudentVerify());
          activity.refreshUserViews();

          if (activity.findInfoDAO == null) {
              activity.findInfoDAO = DAOManager.getInstance().getFindInfoDAO(activity);
          }
          activity.findInfoDAO.updateUserInfo(activity.userId, activity.userInfoBean.getName(), activity.userInfoBean.getGender(), activity.userInfoBean.getCampusName(), activity.userInfoBean.getLogo());
          activity.findInfoDAO.updateVerifyStatus(activity.userId, activity.userInfoBean.getIsStudentVerify());

          if (activity.userId == UserManager.getInstance().getCurrentUserId()) {
              UserManager.getInstance().setIsStudentVerify(activity.userInfoBean.getIsStudentVerify());
          }

          Intent intent = new Intent();
          intent.setAction("com.ralretec.microcampus.find.updateUserData");
          Bundle bundle = new Bundle();
          bundle.putLong("userId", activity.userId);
          bundle.putString("name", activity.userInfoBean.getName());
          bundle.putString("campusName", activity.userInfoBean.getCampusName());
          bundle.putString("", activity.userInfoBean.getGender());
          bundle.putString("avatarUrl", activity.userInfoBean.getLogo());
          bundle.putString("isVerify", activity.userInfoBean.getIsStudentVerify());
          intent.putExtra("userdata", bundle);
          activity.sendBroadcast(intent);
      } else {
          ToastUtil.getInstance().show(activity, message);
      }
  }

  @Override
  protected void onFailure(RequestError requestError) {
      super.onFailure(requestError);
      activity.onLoadComplete();
  }
}
