/*
 * Holds five strings describing the client, each with a plain getter and setter. Nothing is
 * checked, so unset fields stay null.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * The client that sends a tutor service request.
 */
public class ClientInfo {

	private String clientType;
	private String clientOs;
	private String clientModel;
	private String version;
	private String cNet;

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public String getClientModel() {
		return clientModel;
	}

	public void setClientModel(String clientModel) {
		this.clientModel = clientModel;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The accessors keep the field's spelling, getcNet and setcNet, so any code that looks them up
	 * by name must use that form.
	 */
	public String getcNet() {
		return cNet;
	}

	public void setcNet(String cNet) {
		this.cNet = cNet;
	}
}
