/*
 * Sends a request after setting its command to ProtocolElement.CMD_YI_XUN_KA on the caller's
 * params object, which is changed in place.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class YixunCardRequest extends BaseRequest {
    public void submit(RequestParams params, RequestCallback callback) {
        params.setCommand(ProtocolElement.CMD_YI_XUN_KA);
        sendRequest(params, callback);
    }
}
