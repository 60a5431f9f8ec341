/*
 * Tags the caller's request with the delivery command and sends it through the shared session
 * request path, whose handler receives the reply.
 */
package com.ralretec.microcampus.ui.delivery;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 快递请求
 */
public class DeliverySession extends MicroCampusSession {

    /**
     * 请求快递信息
     * @param requestData
     * @param requestHandler
     */
    public void delivery(RequestData requestData,RequestHandler requestHandler) {
        // The command is set on the caller's RequestData, so anything it already holds is sent
        // with it.
        requestData.setCommand(ProtocolElement.CMD_DELIVERY);
        request(requestData, requestHandler);
    }
}
