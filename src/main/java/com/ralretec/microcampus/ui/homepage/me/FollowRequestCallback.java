/*
 * Completes a follow or unfollow request sent by FollowAdapter.requestFollow. The response is
 * reduced to a map of result code and message. Success and failure both first call
 * onFollowRefreshed on the adapter's FollowListener. With result "0" and action "11" or "12", the
 * callback sets the user's follow flag, refreshes the list, switches the button drawable and saves
 * and broadcasts the state through saveFollowStatus. Otherwise it only shows the server message.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;
import android.widget.Button;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

import java.util.HashMap;
import java.util.Map;

class FollowRequestCallback extends RequestCallback {

  final FollowAdapter adapter;
  private final String action;
  private final FindUser user;
  /**
   * The button of the row that was clicked; it is restyled directly as well as through
   * notifyDataSetChanged.
   */
  private final Button followButton;

  FollowRequestCallback(FollowAdapter followAdapter, String string, FindUser findUser, Button button) {
      super();
      adapter = followAdapter;
      action = string;
      user = findUser;
      followButton = button;
  }

  @Override
  protected Object onHandleResponse(Response paramResponse) {
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("result", (String) paramResponse.getExtra().get("result"));
      map.put("message", paramResponse.getMessage());
      return map;
  }

  @Override
  protected void onSuccess(Object object) {
      super.onSuccess(object);
      // Called before the result is examined, so the listener learns the request has ended
      // whatever the outcome.
      adapter.followInterface.onFollowRefreshed();
      Map<String, String> result = (Map<String, String>) object;
      // action "11" follows, "12" unfollows
      if (result != null && result.get("result").equals("0") && action.equals("11")) {
          if (!TextUtils.isEmpty(result.get("message"))) {
              ToastUtil.getInstance().show(adapter.context, result.get("message"));
          } else {
              ToastUtil.getInstance().show(adapter.context, "\u5173\u6ce8\u597d\u53cb\u6210\u529f");
          }
          user.setFollow(true);
          // Rebinding reads the new flag, so the next click's listener captures the updated state.
          adapter.notifyDataSetChanged();
          followButton.setBackgroundResource(R.drawable.icon_cancel_attention);
          adapter.saveFollowStatus(user.getUserId(), true);
      } else if (result != null && result.get("result").equals("0") && action.equals("12")) {
          if (!TextUtils.isEmpty(result.get("message"))) {
              ToastUtil.getInstance().show(adapter.context, result.get("message"));
          } else {
              ToastUtil.getInstance().show(adapter.context, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f");
          }
          // Mirror of the follow branch: the flag is cleared, the list is refreshed and the add
          // drawable is shown before the state is saved.
          user.setFollow(false);
          adapter.notifyDataSetChanged();
          followButton.setBackgroundResource(R.drawable.icon_add_attention);
          adapter.saveFollowStatus(user.getUserId(), false);
      } else if (!TextUtils.isEmpty(result.get("message"))) {
          ToastUtil.getInstance().show(adapter.context, result.get("message"));
      }
  }

  @Override
  protected void onFailure(RequestError requestError) {
      super.onFailure(requestError);
      adapter.followInterface.onFollowRefreshed();
      // Unlike the page-level callbacks, the error is shown without checking whether the screen
      // still handles results.
      requestError.showError();
  }
}
