/*
 * Callback for the join request made from the activity detail screen. onHandleResponse reduces the
 * response to a map of result code and message, and onSuccess or onFailure then closes the
 * progress dialog. They apply the outcome only while the screen's isHandlerResult flag is set.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class JoinActivityResponseHandler extends RequestCallback {
    final ActivityInfoDetailActivity activity;

    JoinActivityResponseHandler(ActivityInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        // Only the "result" extra and the message survive; this map is the data object onSuccess
        // casts back.
        Map<String, String> map = new HashMap<String, String>();
        map.put("result", (String) response.getExtra().get("result"));
        map.put("message", response.getMessage());
        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object data) {
        super.onSuccess(data);
        activity.dismissProgressDialog();
        if (activity.isHandlerResult) {
            Map<String, String> map = (Map<String, String>) data;
            // A result of "1" or "2" counts as joined: the current user is put first in the
            // participant list, the count goes up by one, the joined flag becomes 1, the view is
            // redrawn and FindHelper stores the updated info.
            if ((map != null && map.get("result").equals("1")) || map.get("result").equals("2")) {
                activity.activityInfo.getTakePartUser().add(0, FindUtils.getCurrentUser());
                activity.activityInfo.setTakePartCount(activity.activityInfo.getTakePartCount() + 1);
                activity.activityInfo.setIsTakeParted(1);
                activity.setTakePartView();
                FindHelper.updateTakePartData(activity, activity.activityInfo);
            } else if (!TextUtils.isEmpty(map.get("message"))) {
                ToastUtil.getInstance().showToast(activity, map.get("message"));
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        super.onFailure(error);
        activity.dismissProgressDialog();
        if (activity.isHandlerResult) {
            error.showError();
        }
    }
}
