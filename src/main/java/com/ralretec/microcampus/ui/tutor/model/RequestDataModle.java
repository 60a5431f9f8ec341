package com.ralretec.microcampus.ui.tutor.model;

/**
 * A tutor service request: the client that sends it and its data.
 */
public class RequestDataModle {

	private ClientInfo clientInfo;
	private RequestDataData data;

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public RequestDataData getData() {
		return data;
	}

	public void setData(RequestDataData data) {
		this.data = data;
	}
}
