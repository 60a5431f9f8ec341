/*
 * Sends sign-in requests under the shared CMD_SIGN_NEW command and picks the operation with the
 * "action" extra: "2" submits a make-up sign-in, and "3" asks whether one is allowed. Both methods
 * change the caller's RequestParams before sending.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class CompensateSignRequest extends BaseRequest {
	
	//补签
	public void requestSignIn(RequestParams requestParams,RequestCallback requestCallback){
		requestParams.setCommand(ProtocolElement.CMD_SIGN_NEW);
		// The action stays set on the caller's params object until another call overwrites it.
		requestParams.getExtra().put("action", "2");
		sendRequest(requestParams, requestCallback);
	}
	
	//是否可以补签
	public void getIsCompensateSign(RequestParams requestParams,RequestCallback requestCallback){
		requestParams.setCommand(ProtocolElement.CMD_SIGN_NEW);
		requestParams.getExtra().put("action", "3");
		sendRequest(requestParams, requestCallback);
	}
}
