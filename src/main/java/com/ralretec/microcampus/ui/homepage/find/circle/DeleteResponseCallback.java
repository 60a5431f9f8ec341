/*
 * Handles the server reply to deleting one circle item. The "result" extra is passed to onSuccess,
 * where "1" removes the item with the stored id from the adapter and shows a success toast. Any
 * other value, an empty result, or a failed request only closes the dialog and shows a failure
 * toast.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

class DeleteResponseCallback extends RequestCallback {
    private final long circleId;
    final CircleAdapter adapter;

    DeleteResponseCallback(CircleAdapter adapter, long circleId) {
        this.adapter = adapter;
        this.circleId = circleId;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        // The cast expects the extra to be a String or null, and a null result goes to the empty
        // branch.
        String data = (String) response.getExtra().get("result");
        return data;
    }

    @Override
    protected void onSuccess(Object data) {
        // The dialog is closed first on every path, before the list changes or any toast appears.
        adapter.deleteListener.dismissPraiseDialog();
        super.onSuccess(data);
        String data2 = (String) data;
        if (!TextUtils.isEmpty(data2)) {
            if (data2.equals("1")) {
                adapter.deleteItem(circleId);
                ToastUtil.getInstance().show(adapter.context,"删除成功");
            } else {
                ToastUtil.getInstance().show(adapter.context,"删除失败");
            }
        } else {
            ToastUtil.getInstance().show(adapter.context,"删除失败");
        }
    }

    @Override
    protected void onFailure(RequestError requestError) {
        adapter.deleteListener.dismissPraiseDialog();
        super.onFailure(requestError);
        ToastUtil.getInstance().show(adapter.context,"操作失败");
    }
}
