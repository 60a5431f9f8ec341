package com.ralretec.microcampus.ui.feiyoung;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 飞Young 活动请求
 */
public class FeiYoungSession extends MicroCampusSession {

	/**
	 * 请求飞Young 活动列表：action "1"，newId 为 "0" 时取最新的一页；
	 * 应答 result 为 Base64 编码的 FeiYoungDataJson
	 */
	public void requestFeiyoungData(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FEIYOUNG_NEW);
		request(requestData, requestHandler);
	}
}
