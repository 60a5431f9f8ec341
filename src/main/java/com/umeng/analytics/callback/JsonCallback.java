package com.umeng.analytics.callback;

import org.json.JSONObject;

/**
 * Callback that receives its result as a JSONObject.
 */
public interface JsonCallback {
	/**
	 * Receives a JSON result.
	 */
	public abstract void onJson(JSONObject json);
}
