package com.ralretec.microcampus.network;

import java.util.HashMap;
import java.util.Map;

/**
 * What a request sends to the main server: the command and its extra values. BaseRequest adds
 * the header (user, campus, client) of RequestData.
 */
public class RequestParams {

	private int command;

	private Map<String, Object> extra = new HashMap<String, Object>();

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public Map<String, Object> getExtra() {
		return extra;
	}
}
