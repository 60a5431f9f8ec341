/*
 * Handles the server reply to the request RegisterNewActivityD sends. onHandleResponse copies
 * recommend and pageNum from the reply's extra into the activity on result "0", then returns a map
 * of result and message. onSuccess, on "0", starts RecommendActivity with those two values, the
 * campus code, the phone number and the password extra this activity was started with, and
 * finishes itself; on "1" it shows the server message or a fixed toast.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

import java.util.HashMap;
import java.util.Map;

class RegisterNewActivityDCallback extends RequestCallback {
    final RegisterNewActivityD activity;

    RegisterNewActivityDCallback(RegisterNewActivityD registernewactivityd) {
        activity = registernewactivityd;
    }

    @Override
    protected void onSuccess(Object obj) {
        activity.dismissProgress();
        super.onSuccess(obj);
        obj = (Map)obj;
        String s = (String)((Map) (obj)).get("result");
        String s1 = (String)((Map) (obj)).get("message");
        if(s != null && s.equals("0")) {
            // pageNum and recommend read here are the activity fields that onHandleResponse filled
            // from this same reply.
            obj = new Intent(activity, com.ralretec.microcampus.ui.account.RecommendActivity.class);
            ((Intent) (obj)).putExtra("pageNum", activity.pageNum);
            ((Intent) (obj)).putExtra("recommend", activity.recommend);
            ((Intent) (obj)).putExtra("campusCode", activity.campusCode);
            ((Intent) (obj)).putExtra("permit", activity.phoneNumber);
            ((Intent) (obj)).putExtra("password", activity.getIntent().getStringExtra("password"));
            // The activity finishes right after starting the next screen, so back does not return
            // to it.
            activity.startActivity(((Intent) (obj)));
            activity.finish();
        } else
        if(s != null && s.equals("1"))
            if(s1.isEmpty())
                ToastUtil.getInstance().showToast(activity, "\u63D0\u4EA4\u4E2A\u4EBA\u4FE1\u606F\u5931\u8D25,\u8BF7\u91CD\u8BD5!");
            else
                ToastUtil.getInstance().showToast(activity, s1);
    }

    @Override
    protected void onFailure(RequestError requesterror) {
        super.onFailure(requesterror);
        activity.dismissProgress();
        requesterror.handleError();
    }

    @Override
    protected Object onHandleResponse(Response response) {
        Object obj = (String)((Map)response.getExtra()).get("result");
        // Only a successful reply overwrites recommend and pageNum; other results leave their
        // earlier values in place.
        if(((String) (obj)).equals("0")) {
            activity.recommend = (String)((Map)response.getExtra()).get("recommend");
            activity.pageNum = (String)((Map)response.getExtra()).get("pageNum");
        }
        obj = new HashMap();
        ((Map) (obj)).put("result", (String)((Map)response.getExtra()).get("result"));
        ((Map) (obj)).put("message", response.getMessage());
        return obj;
    }
}
