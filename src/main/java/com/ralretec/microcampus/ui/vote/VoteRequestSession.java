/*
 * Sends vote-related requests: requestVoteData tags the caller's RequestData with the vote
 * command, then passes it with the handler to the inherited request method.
 */
package com.ralretec.microcampus.ui.vote;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 投票、赞请求Session类
 */
public class VoteRequestSession extends MicroCampusSession {
	  
	public void requestVoteData(RequestData requestData, RequestHandler requestHandler) {
		// Callers set action to 1 for list loads and 2 for praise toggles on this same command.
		requestData.setCommand(ProtocolElement.CMD_VOTE);
		requestData.getExtra().put("maxId", requestData.getExtra().get("maxId"));
		requestData.getExtra().put("itemId", requestData.getExtra().get("itemId"));
		request(requestData, requestHandler);
	}
}
