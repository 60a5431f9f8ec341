/*
 * Builds a client-info request: it stamps the caller's RequestData with the CMD_XYYY command, adds
 * an action flag and the current user id to its extra map, and passes it with the handler to the
 * inherited request method.
 */
package com.ralretec.microcampus.ui.xiaoyuanyixun;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.storage.UserPreference;

public class XYYYSession extends MicroCampusSession {

    public void requestGetClientInfo(RequestData requestData, RequestHandler handler) {
        requestData.setCommand(ProtocolElement.CMD_XYYY);
        //链接标示
        requestData.getExtra().put("action", "1");
        //当前用户Id
        requestData.getExtra().put("currentUserId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
        // Both extra values are set before sending so they go out with this request.
        request(requestData, handler);
    }
}
