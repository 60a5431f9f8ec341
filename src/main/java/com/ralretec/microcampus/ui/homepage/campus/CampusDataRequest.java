package com.ralretec.microcampus.ui.homepage.campus;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class CampusDataRequest extends BaseRequest {
	public CampusDataRequest() {
		super();
	}
	/**
	 * 获取校园内容数据
	 * @param params
	 * @param callback
	 */
	public void getCampusData(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_CAMPUS);
		request(params, callback);
	}

}
