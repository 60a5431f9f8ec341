/*
 * Receives the reply to an out-trade-number request for YixunActivity, decodes the "result" extra
 * with ResponseDecoder, and hands the string to activity.getOutTradeNo. It first writes the
 * response message and code into the activity's mErrorMsg and mErrorCode, and on failure replaces
 * them with the error's values.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

class OutTradeNoCallback extends RequestCallback {

    final YixunActivity activity;

    OutTradeNoCallback(YixunActivity yixunActivity) {
        this.activity = yixunActivity;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        this.activity.mErrorMsg = response.getMessage();
        this.activity.mErrorCode = response.getErrorCode();
        String result = (String) response.getExtra().get("result");
        return ResponseDecoder.decode(result);
    }

    @Override
    protected void onSuccess(Object data) {
        this.activity.dismissProgress();
        // Progress is dismissed even when isHandlerResult is false; only the delivery of the
        // result is skipped.
        if (this.activity.isHandlerResult) {
            this.activity.getOutTradeNo((String) data);
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        this.activity.mErrorCode = error.getCode();
        this.activity.mErrorMsg = error.getMessage();
        this.activity.dismissProgress();
        if (this.activity.isHandlerResult) {
            // Code 10 gets a notice dialog showing the message, while any other code uses the
            // error's own showError.
            if (this.activity.mErrorCode == 10) {
                DialogHelper dialogHelper = new DialogHelper(this.activity);
                dialogHelper.showNoticeDialog(this.activity.mErrorMsg);
            } else {
                error.showError();
            }
        }
    }
}
