/*
 * Sends a yellow-page request: it stamps the caller's RequestData with the CMD_YELLOW_PAGE command
 * and passes it with the handler to the inherited request method.
 */
package com.ralretec.microcampus.ui.yellowpage;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class YellowPageSession extends MicroCampusSession {

    public void yellowPage(RequestData requestData, RequestHandler handler) {
        requestData.setCommand(ProtocolElement.CMD_YELLOW_PAGE);
        request(requestData, handler);
    }
}
