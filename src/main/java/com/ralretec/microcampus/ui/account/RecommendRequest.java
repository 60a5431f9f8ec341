/*
 * Tags the caller's params with the CMD_NEW_REGISTER command and hands them, with the callback, to
 * the inherited sendRequest; every other field comes from the caller.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class RecommendRequest extends BaseRequest {
    public RecommendRequest() {
    }

    public void sendRecommendRequest(RequestParams requestparams, RequestCallback requestcallback) {
        requestparams.setCommand(ProtocolElement.CMD_NEW_REGISTER);
        sendRequest(requestparams, requestcallback);
    }
}
