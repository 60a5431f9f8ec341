/*
 * Sends the invite-friend request by stamping the invite command onto the caller's params, then
 * passing them and the callback to the inherited sendRequest.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class InviteFriendRequest extends BaseRequest{
	
	public void sendInviteRequest(RequestParams params,RequestCallback callback){
		// The command is written into the caller's params object in place before sending, so
		// sendRequest gets params that already carry it.
		params.setCommand(ProtocolElement.CMD_INVITED_FRIEND);
		sendRequest(params,callback);
	}
}
