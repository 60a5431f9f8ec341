/*
 * Sends account-related requests. Each method sets the protocol command, adds an action code to
 * the request extras for some operations, then hands the request and callback to the inherited
 * request method. Several operations share one command and differ only by action.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.storage.UserPreference;

public class LoginSession extends MicroCampusSession {

	public void login(RequestData requestData,
			final RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_LOGIN);
		request(requestData, requestHandler);
	}
	
	public void loginNew(RequestData requestData,
			final RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_LOGIN_NEW);
		// The cityId extra is added only when the user has chosen a city; otherwise the request
		// carries no city.
		if (!TextUtils.isEmpty(UserPreference.getInstance().getChooseCityCode())) {
			requestData.getExtra().put("cityId", UserPreference.getInstance().getChooseCityCode());
		}
		request(requestData, requestHandler);
	}
	
	public void register(RequestData requestData,
			final RequestHandler requestHandler) {
		// No action is set here, so register and ForgetPwdByEmail send the same command, and any
		// action must come from the caller's requestData.
		requestData.setCommand(ProtocolElement.CMD_REGISTER);
		request(requestData, requestHandler);
	}
	
	public void modifyPassword(RequestData requestData,
			final RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_REGISTER);
		// Action "1" under the register command selects password modification.
		requestData.getExtra().put("action", "1");
		request(requestData, requestHandler);
	}
	
	public void sign(RequestData requestData,
			final RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_SIGN);
		request(requestData, requestHandler);
	}
	
	/**
	 * 通过邮件找回密码
	 * @param requestData
	 * @param requestHandler
	 */
	public void ForgetPwdByEmail(RequestData requestData,
			final RequestHandler requestHandler){		
		requestData.setCommand(ProtocolElement.CMD_REGISTER);
		request(requestData, requestHandler);
	}
	
	/**
	 * 获取验证码
	 * @param requestData
	 * @param requestHandler
	 */
	public void getSecurityCode(RequestData requestData,
			final RequestHandler requestHandler){		
		// Under CMD_NEW_REGISTER the action picks the step: 9 requests a code, 11 submits it and
		// 10 resets the password.
		requestData.setCommand(ProtocolElement.CMD_NEW_REGISTER);
		requestData.getExtra().put("action", "9");
		request(requestData, requestHandler);
	}
	
	/**
	 * 提交验证码
	 * @param requestData
	 * @param requestHandler
	 */
	public void sumbitSecurityCode(RequestData requestData,
			final RequestHandler requestHandler){	
		requestData.setCommand(ProtocolElement.CMD_NEW_REGISTER);
		requestData.getExtra().put("action", "11");
		request(requestData, requestHandler);
	}
	
	/**
	 * 重置密码
	 * @param requestData
	 * @param requestHandler
	 */
	public void resetPassword(RequestData requestData,
			final RequestHandler requestHandler){	
		requestData.setCommand(ProtocolElement.CMD_NEW_REGISTER);
		requestData.getExtra().put("action", "10");
		request(requestData, requestHandler);
	}
}
