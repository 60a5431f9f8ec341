/*
 * Loads the current user's level for MyLevelActivity. onHandleResponse logs the raw result string
 * and keeps the response message in errorMessage for later. onSuccess parses a non-empty result
 * into a LevelDTO on the activity, caches its JSON under a key built from the user id, and asks
 * the activity to display it. An empty result shows the saved message instead.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.LevelDTO;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;

class MyLevelRequestCallback extends RequestCallback {

  /**
   * Written while the response is handled and read in onSuccess, so it relies on onHandleResponse
   * running first; it starts as an empty string.
   */
  private String errorMessage;
   final MyLevelActivity activity;

   MyLevelRequestCallback(MyLevelActivity activity1) {
      super();
       activity = activity1;
      errorMessage = "";
  }

   @Override
   protected Object onHandleResponse(Response response) {
       String result = (String) response.getExtra().get("result");
       errorMessage = response.getMessage();
       LogUtil.log("myLevel", result);
       return result;
  }

   @Override
   protected void onSuccess(Object object) {
       activity.dismissProgressDialog();
       // Parsing and display happen only while the activity handles results; the dialog is closed
       // either way.
       if (activity.isHandlerResult) {
           String result = (String) object;
           if (!TextUtils.isEmpty(result)) {
               activity.mLevel = JSON.parseObject(result, LevelDTO.class);
               // The cache key is the prefix followed by the user id; for example, user 42 gives
               // "my_level_data42".
               AppPreferences.getInstance().setExternalInformation("my_level_data" + UserManager.getInstance().getCurrentUserId(), JSON.toJSONString(activity.mLevel));
               activity.setMyLevelDataShow();
           } else {
               ToastUtil.getInstance().show(activity, errorMessage);
           }
       }
  }

   @Override
   protected void onFailure(RequestError requestError) {
      // Unlike onSuccess, the error is shown without checking isHandlerResult.
      activity.dismissProgressDialog();
      requestError.showError();
  }
}
