package com.ralretec.microcampus.ui.homepage.more.sign;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * All requests use command 2601; the "action" extra selects the sub-command.
 */
public class SignSession extends MicroCampusSession {

	/**
	 * 请求签到
	 * @param data 签到信息
	 * @param handler
	 */
	public void doSign(RequestData data, RequestHandler handler) {
		// Sends 2601 with no action extra.
		data.setCommand(ProtocolElement.CMD_SIGN_NEW);
	request(data, handler);
	}
	
	/**
	 * 进行签到/补签 (通用)请求
	 * @param data 签到信息
	 * @param handler
	 */
	public void doNewSign(RequestData data, RequestHandler handler) {
		// Action 2 signs in; a signTime extra added by the caller makes it a make-up.
		data.setCommand(ProtocolElement.CMD_SIGN_NEW);
		data.getExtra().put("action", "2");//2601下的 服务子命令 2：每日签到
	request(data, handler);
	}
	
	/**
	 * 进行补签 验证请求
	 * @param data 签到信息
	 * @param handler
	 */
	public void getIsCompensateSign(RequestData data, RequestHandler handler) {
		data.setCommand(ProtocolElement.CMD_SIGN_NEW);
		data.getExtra().put("action", "3");//2601下的 服务子命令 3：验证是否满足补签
	request(data, handler);
	}
}
