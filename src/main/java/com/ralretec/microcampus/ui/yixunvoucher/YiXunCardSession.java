/*
 * Sends a yixun card request: doYixuncard overwrites the command with 100 and adds currentUserId
 * from UserPreference to the caller's extras, then hands both objects to the inherited request
 * method.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.storage.UserPreference;

public class YiXunCardSession extends MicroCampusSession {
		
	public void doYixuncard (RequestData requestData, RequestHandler requestHandler){
		requestData.setCommand(100);
		requestData.getExtra().put("currentUserId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
		request(requestData,requestHandler );
	}
	
}
