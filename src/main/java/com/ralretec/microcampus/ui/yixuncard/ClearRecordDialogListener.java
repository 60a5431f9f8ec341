/*
 * Handles the confirm dialog for clearing records. Confirming shows a progress dialog, then
 * submits a YixunCardRequest whose ClearRecordCallback receives this listener. Cancelling sends
 * nothing.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.view.ConfirmDialog;

class ClearRecordDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final YixunRecordActivity activity;

    ClearRecordDialogListener(YixunRecordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showProgress(activity.getString(R.string.yixun_progress_clear_record), false, true);
        RequestParams params = new RequestParams();
        // Action "6" with empty outTradeNo and pageIndex values forms the clear request, so both
        // keys are still present in the extras.
        params.getExtra().put("action", "6");
        params.getExtra().put("outTradeNo", "");
        params.getExtra().put("pageIndex", "");

        YixunCardRequest request = new YixunCardRequest();
        request.submit(params, new ClearRecordCallback(this));
    }

    @Override
    public void onCancel() {

    }
}
