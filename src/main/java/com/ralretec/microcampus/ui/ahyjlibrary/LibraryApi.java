/*
 * Sends the requests of the library pages, giving every request the library command before
 * BaseRequest sends it.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * 图书馆信息请求（命令 55）：action "1" 取栏目列表，"3" 取栏目下第一页，"2" 取下一页
 */
class LibraryApi extends BaseRequest {

	@Override
	public void sendRequest(RequestParams params, RequestCallback callback) {
		// The command is fixed here, so callers only supply the action and its extras.
		params.setCommand(ProtocolElement.CMD_ANHUI_LIBRARY);
		super.sendRequest(params, callback);
	}
}
