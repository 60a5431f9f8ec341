/*
 * Reacts to the finished clear-record request for the activity held by the given
 * ClearRecordDialogListener. Progress is always dismissed first, and the rest only runs while the
 * activity's isHandlerResult flag is true.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ToastUtil;

class ClearRecordCallback extends RequestCallback {
    final ClearRecordDialogListener listener;

    ClearRecordCallback(ClearRecordDialogListener clearRecordDialogListener) {
        this.listener = clearRecordDialogListener;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        return null;
    }

    @Override
    protected void onSuccess(Object o) {
        this.listener.activity.dismissProgress();
        // Clearing the local list and showing the toast depend on the flag; with it false, only
        // the progress dismissal happens.
        if (this.listener.activity.isHandlerResult) {
            this.listener.activity.clearRecord();
            ToastUtil.getInstance().show(this.listener.activity, R.string.yixun_clear_record_str);
        }
    }

    @Override
    protected void onFailure(RequestError requestError) {
        this.listener.activity.dismissProgress();
        if (this.listener.activity.isHandlerResult) {
            requestError.handle();
        }
    }
}
