/*
 * Handles the server reply to a praise request started by FindInfoAdapter.sendPraiseAction. It
 * toggles the item's local praised state and count, redraws the list and broadcasts the change. It
 * closes the adapter's praise dialog on both success and failure.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;

import java.util.HashMap;

class PraiseResponseHandler extends RequestCallback {

    final FindInfoAdapter adapter;
    private final ActivityInfo info;

    PraiseResponseHandler(FindInfoAdapter adapter, ActivityInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String result = (String) response.getExtra().get("result");
        String message = response.getMessage();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("message", message);
        map.put("data", result);
        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object responseBody) {
        // Dismissed first, so the dialog closes whatever the result value turns out to be.
        adapter.praiseListener.dismissPraiseDialog();
        HashMap<String, Object> resultMap = (HashMap<String, Object>) responseBody;
        String message = (String) resultMap.get("message");
        String result = (String) resultMap.get("data");
        if (!TextUtils.isEmpty(result)) {
            // A result of "0" flips the local state: a praised item with count 5 becomes unpraised
            // with 4, and an unpraised one with 5 becomes praised with 6.
            if (result.equals("0")) {
                int count = info.getPraiseCount();
                if (info.isPraised()) {
                    info.setPraised(false);
                    count--;
                    info.setPraiseCount(count);
                    adapter.notifyDataSetChanged();
                    // Broadcasts the new state so other screens holding the same item can update
                    // theirs.
                    FindUtils.broadcastPraiseUpdate(adapter.context, info);
                } else {
                    info.setPraised(true);
                    count++;
                    info.setPraiseCount(count);
                    adapter.notifyDataSetChanged();
                    FindUtils.broadcastPraiseUpdate(adapter.context, info);
                }
            } else if (result.equals("1")) {
                ToastUtil.getInstance().showToast(adapter.context, message);
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        // Closes the dialog before falling back to the base class's failure handling.
        adapter.praiseListener.dismissPraiseDialog();
        super.onFailure(error);
    }
}
