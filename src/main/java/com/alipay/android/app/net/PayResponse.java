/*
 * Parses a reply shaped {"data":{"sign":...,"params":{...}}}; missing sign gives "", and a parse
 * error leaves both fields null.
 */
package com.alipay.android.app.net;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResponse {
	private String sign;
	private JSONObject params;
	
	public PayResponse(String data) {
		try {
			JSONObject json = new JSONObject(data);
			JSONObject jsonData = json.getJSONObject("data");
			
			sign = jsonData.optString("sign");
			params = jsonData.optJSONObject("params");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getSign() {
		return sign;
	}
	
	public JSONObject getParams() {
		return params;
	}
}
