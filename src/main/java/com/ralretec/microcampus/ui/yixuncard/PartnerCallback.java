/*
 * Receives the reply to a partner request for YixunActivity. It copies the response message and
 * code into the activity, decodes the "result" extra, and passes the string to activity.getPartner
 * only when isHandlerResult is set.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

class PartnerCallback extends RequestCallback {
    final YixunActivity activity;

    PartnerCallback(YixunActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String result = (String) response.getExtra().get("result");
        this.activity.mErrorMsg = response.getMessage();
        this.activity.mErrorCode = response.getErrorCode();

        return ResponseDecoder.decode(result);
    }

    @Override
    protected void onSuccess(Object data) {
        this.activity.dismissProgress();
        if (this.activity.isHandlerResult) {
            this.activity.getPartner((String) data);
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        // Failure leaves mErrorMsg and mErrorCode as they were and, when results are wanted, shows
        // the error directly.
        this.activity.dismissProgress();
        if (this.activity.isHandlerResult) {
            error.showError();
        }
    }
}
