/*
 * Bean for one answer of the main server, filled through its setters. It holds the protocol,
 * command, error code and message, an update flag, a scene number and a map of extra values.
 */
package com.ralretec.microcampus.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The main server's answer to a RequestData, read with fastjson. A command of 0 marks an error:
 * errorCode and message then tell which.
 */
public class ResponseData {

	private String protocol;
	private int command;
	private int errorCode;
	private String message;
	private boolean hasUpdate;
	private int scene;

	/**
	 * The extra map starts empty, so getExtra returns a map even when the answer carries no
	 * extras. setExtra replaces the map with whatever is passed, null included.
	 */
	private Map<String, Object> extra = new HashMap<String, Object>();

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public Map<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}
}
