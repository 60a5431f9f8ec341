/*
 * Handles the participant list reply for TakePartUserActivity. onHandleResponse packs the server
 * message and the "result" string into a map. onSuccess parses the result as FindUser JSON,
 * appends it to the adapter and resyncs the activity's users list, or shows the server message
 * when nothing usable came back. Success and failure both close the progress dialog and end the
 * refresh animation first.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TakePartUserCallback extends RequestCallback {

    final TakePartUserActivity activity;

    TakePartUserCallback(TakePartUserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String message = response.getMessage();
        String result = (String) response.getExtra().get("result");
        // The message is kept next to the result so onSuccess can show it when the list is missing
        // or empty.
        Map<String,String> resultObj = new HashMap<String,String>();
        resultObj.put("message",message);
        resultObj.put("result",result);
        return resultObj;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object outObj) {
        super.onSuccess(outObj);
        activity.dismissProgressDialog();
        activity.refreshComplete();//下拉刷新
        if (activity.isHandlerResult) {
            Map<String,String> resultObj = (Map<String,String>) outObj;
            String result = resultObj.get("result");
            LogUtil.log("takePartedUser:", result);
            String message = resultObj.get("message");
            if (!TextUtils.isEmpty(result)) {
                List<FindUser> takePartedUsers = JSON.parseArray(result, FindUser.class);
                if (takePartedUsers != null && takePartedUsers.size() > 0) {
                    // The size check runs before the new batch is added: with 10 users held and 5
                    // arriving, the footer is added, and users then becomes the adapter's list of
                    // 15.
                    if (activity.users.size()>=10){
                        activity.addRefreshFooterView();
                    }
                    activity.mAdapter.addMoreData(takePartedUsers);
                    activity.users = activity.mAdapter.getData();
                    FindUtils.setListViewRefreshView(activity, activity.mListView);// 设置打开下拉刷新页面
                }else{
                    ToastUtil.getInstance().showToast(activity,message);
                }
            } else {
                ToastUtil.getInstance().showToast(activity,message);
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        // Unlike onSuccess, this path does not check isHandlerResult.
        super.onFailure(error);
        activity.dismissProgressDialog();
        activity.refreshComplete();//下拉刷新
    }
}
