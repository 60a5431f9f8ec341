/*
 * Holds the six values of a payment request and turns them into the JSON body to send. toString
 * nests them under data.params with fixed deviceVersion and platform entries, inside an envelope
 * that names the namespace, API version and API name. Null fields leave their key out, since
 * JSONObject.put drops a key given null. Any JSON error yields an empty string. The getters and
 * setters only read and write the fields.
 */
package com.alipay.android.app.net;

import org.json.JSONObject;

public class PayRequest {
    private String clientKey;
    private String clientId;
    private String alixTid;
    private String installedClient;
    private String orderInfo;
    private String network;
    
    /**
     * The argument order puts network before orderInfo, unlike the field order, so callers must
     * match it.
     */
    public PayRequest(String clientKey, String clientId, String alixTid, String installedClient, String network, String orderInfo) {
    	this.clientKey = clientKey;
    	this.clientId = clientId;
    	this.alixTid = alixTid;
    	this.installedClient = installedClient;
    	this.network = network;
    	this.orderInfo = orderInfo;
    }
    
    /**
     * Builds a fresh JSON tree on each call, so setters called after construction are reflected in
     * the next result.
     */
    public String toString() {
        String string = "";

        try {
        	JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceVersion",
                    "Simulator");
            jsonObject.put("clientKey",
                    clientKey);
            jsonObject.put("clientId",
                    clientId);
            jsonObject.put("alixtid",
                    alixTid);
            
            jsonObject.put("installedClient",
                    installedClient);
            jsonObject.put("network",
                    network);
            
            // orderInfo goes in as a string value, so any JSON it holds is escaped rather than
            // nested.
            jsonObject.put("orderInfo",
                    orderInfo);
            jsonObject.put("platform",
                    "ANDROID");

            // Envelope shape:
            // {"data":{"namespace":...,"api_version":"1.0.0","api_name":"sdk_pay","params":{...}}}.
            JSONObject statusObj = new JSONObject();
            statusObj.put("namespace", "com.alipay.mcashier");
            statusObj.put("api_version", "1.0.0");
            statusObj.put("api_name", "sdk_pay");
            statusObj.put("params", jsonObject);

            JSONObject request = new JSONObject();
            request.put("data", statusObj);
            string = request.toString();
        } catch (Exception e) {
        }

        // Empty when the JSON build threw, so callers cannot tell a failure apart from a real body
        // by type alone.
        return string;
    }

	/**
	 * @return the clientKey
	 */
	public String getClientKey() {
		return clientKey;
	}

	/**
	 * @param clientKey the clientKey to set
	 */
	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	/**
	 * @return the clientId
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the alixTid
	 */
	public String getAlixTid() {
		return alixTid;
	}

	/**
	 * @param alixTid the alixTid to set
	 */
	public void setAlixTid(String alixTid) {
		this.alixTid = alixTid;
	}

	/**
	 * @return the installedClient
	 */
	public String getInstalledClient() {
		return installedClient;
	}

	/**
	 * @param installedClient the installedClient to set
	 */
	public void setInstalledClient(String installedClient) {
		this.installedClient = installedClient;
	}

	/**
	 * @return the orderInfo
	 */
	public String getOrderInfo() {
		return orderInfo;
	}

	/**
	 * @param orderInfo the orderInfo to set
	 */
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * @return the network
	 */
	public String getNetwork() {
		return network;
	}

	/**
	 * @param network the network to set
	 */
	public void setNetwork(String network) {
		this.network = network;
	}
}
