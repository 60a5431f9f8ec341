package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.database.FindInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PraiseListRequestCallback extends RequestCallback {

  final PersonalHomePageActivity activity;
  private final long userId;

  PraiseListRequestCallback(PersonalHomePageActivity activity1, long i) {
      super();
      activity = activity1;
      userId = i;
  }

  @Override
  protected Object onHandleResponse(Response response) {
      String message = response.getMessage();
      String result = (String) response.getExtra().get("result");
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("message", message);
      map.put("result", result);
      return map;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onSuccess(Object object) {
      super.onSuccess(object);
      activity.onLoadComplete();
      if (activity.progressActive) {
          Map<String, String> result = (Map<String, String>) object;
          String jsonResult = result.get("result");
          String message = result.get("message");
          if (!TextUtils.isEmpty(jsonResult)) {
              List<FindItem> itemLists = JSON.parseArray(jsonResult, FindItem.class);
              List<FindInfo> list = FindInfo.fromInfoList(itemLists, activity.findUser);
              if (list != null && list.size() > 0) {
                  if (userId > 0L) {
                      activity.listAdapter.appendData(list);
                  } else {
                      activity.listAdapter.setData(list);
                      if (list.size() >= 10) {
                          activity.enableLoadMore();
                      }
                      activity.listAdapter.setPraiseListener(activity);
                      if (activity.userInfoBean != null) {
                          activity.listAdapter.setUserInfo(activity.userInfoBean.getName(), activity.userInfoBean.getGender(),
                                  activity.userInfoBean.getCampusName(), activity.userInfoBean.getLogo(), activity.userId,
                                  activity.userInfoBean.getIsStudentVerify());
                      }
                  }
              } else {
                  ToastUtil.getInstance().show(activity, message);
              }
          }
      }
  }

  @Override
  protected void onFailure(RequestError requestError) {
      activity.onLoadComplete();
      if (activity.progressActive) {
          requestError.showError();
      }
  }
}
