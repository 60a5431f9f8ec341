/*
 * Handles the server reply to a praise toggle on one feed item. onHandleResponse packs the server
 * message and the "result" extra into a map, and onSuccess reads both back out. On "0" it flips
 * the item's praised flag, moves the count by one and refreshes the adapter, while on "1" it
 * toasts the server message. Success and failure both first dismiss the adapter's praise dialog.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

import java.util.HashMap;

class PraiseResponseCallback extends RequestCallback {
    private final FindInfo message;
    final CircleAdapter adapter;

    PraiseResponseCallback(CircleAdapter adapter, FindInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String result = (String) response.getExtra().get("result");
        // This local shadows the message field and holds the response text, not the FindInfo.
        String message = response.getMessage();
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("message",message);
        extras.put("data", result);
        return extras;
    }

    @Override
    protected void onSuccess(Object data) {
        adapter.praiseListener.dismissPraiseDialog();
        HashMap<String, String> extras = (HashMap<String, String>) data;
        String responseMessage = extras.get("message");
        String data2 = extras.get("data");
        // An empty or null result, or any value other than "0" and "1", does nothing beyond
        // closing the dialog.
        if (!TextUtils.isEmpty(data2)) {
            if (data2.equals("0")) {
                // For example, a praised item with count 5 becomes unpraised with 4, and an
                // unpraised item with 5 becomes praised with 6.
                int praiseCount = message.getPraiseCount();
                if (message.isPraised()) {
                    message.setPraised(false);
                    message.setPraiseCount(--praiseCount);
                    adapter.notifyDataSetChanged();
                    adapter.notifyPraiseUpdated(message);
                } else {
                    message.setPraised(true);
                    message.setPraiseCount(++praiseCount);
                    adapter.notifyDataSetChanged();
                    adapter.notifyPraiseUpdated(message);
                }
            } else if (data2.equals("1")) {
                ToastUtil.getInstance().show(adapter.context, responseMessage);
            }
        }
    }

    @Override
    protected void onFailure(RequestError requestError) {
        adapter.praiseListener.dismissPraiseDialog();
        super.onFailure(requestError);
    }
}
