/*
 * Handles the reply to a request for a page of posts on the personal home page. The reply becomes
 * a map of message and JSON result. On success, pull-to-refresh is ended first. If the activity
 * still handles results, the JSON is parsed into FindItems, converted to FindInfoTbl rows for the
 * page's findUser and passed to the adapter. userId decides how the rows are added: above zero
 * appends them, otherwise they replace the list as the newest items.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PraiseListRequestCallback extends RequestCallback {

  final PersonalHomePageActivity activity;
  /**
   * Values above zero are treated as a load-more request; zero or less means a first load.
   */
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
      activity.refreshComplete();
      if (activity.isHandlerResult) {
          Map<String, String> result = (Map<String, String>) object;
          String jsonResult = result.get("result");
          String message = result.get("message");
          if (!TextUtils.isEmpty(jsonResult)) {
              List<FindItem> itemLists = JSON.parseArray(jsonResult, FindItem.class);
              List<FindInfoTbl> list = FindInfoTbl.changeFindInfoTbl(itemLists, activity.findUser);
              if (list != null && list.size() > 0) {
                  if (userId > 0L) {
                      activity.mAdapter.addMoreInfos(list);
                  } else {
                      activity.mAdapter.addNewestInfos(list);
                      // A first load of at least 10 items adds the load-more footer; for example,
                      // 10 items add it and 9 do not.
                      if (list.size() >= 10) {
                          activity.addRefreshFooterView();
                      }
                      activity.mAdapter.setPraiseListener(activity);
                      // userData may not have arrived yet from UserInfoRequestCallback; in that
                      // case the adapter does not get the profile fields.
                      if (activity.userData != null) {
                          activity.mAdapter.updateUserData(activity.userData.getName(), activity.userData.getGender(),
                                  activity.userData.getCampusName(), activity.userData.getLogo(), activity.userId,
                                  activity.userData.getIsStudentVerify());
                      }
                  }
              } else {
                  // A parsed but empty list shows the server message, while an empty JSON string
                  // shows nothing.
                  ToastUtil.getInstance().show(activity, message);
              }
          }
      }
  }

  @Override
  protected void onFailure(RequestError requestError) {
      // Refresh is ended on failure too, so the pull indicator never stays open.
      activity.refreshComplete();
      if (activity.isHandlerResult) {
          requestError.showError();
      }
  }
}
