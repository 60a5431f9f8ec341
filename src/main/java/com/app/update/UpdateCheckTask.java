/*
 * Asks a server whether a client update exists, on a background thread, and hands the answer to a
 * Handler. run builds form parameters from device details and fixed protocol values, then posts
 * them through HttpPoster. It sends one message whose what code means success (11026), a null
 * response (11027), an I/O failure (11028) or a protocol failure (11029). On success the JSON
 * reply becomes a Bundle with one string for each name from FieldNames; a key that is absent or
 * unreadable gets an empty string.
 */
package com.app.update;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask implements Runnable {
	private String appVersion;
	private Context context;
	private Handler handler;

	public UpdateCheckTask(Context context, Handler handler, String appVersion) {
		this.context = context;
		this.handler = handler;
		this.appVersion = appVersion;
	}
	@Override
	public void run() {
  	  	String osVersion = android.os.Build.VERSION.RELEASE;  
  	  	String phone = android.os.Build.MODEL;  
		String chanelID = DeviceInfo2.getChanel(context);
		// Parameters are sent in the order of these add calls; PRODUCTNO, LOCATION, ENCRYPT,
		// SESSIONKEY and SIG are sent empty.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("CHANNELID", chanelID));
		params.add(new BasicNameValuePair("TYPE", "01"));
		params.add(new BasicNameValuePair("IMSI", DeviceInfo2.getImsi(context)));
		params.add(new BasicNameValuePair("CURRENTVERSION", appVersion));
		params.add(new BasicNameValuePair("SYSTEM", "android"));
		params.add(new BasicNameValuePair("SYSVERSION", osVersion));
		params.add(new BasicNameValuePair("PHONE", phone));
		params.add(new BasicNameValuePair("PRODUCTNO", ""));
		params.add(new BasicNameValuePair("LOCATION", ""));
		params.add(new BasicNameValuePair("method", "clientupdate.v2"));
		params.add(new BasicNameValuePair("ENCRYPT", ""));
		params.add(new BasicNameValuePair("TIMESTAMP", "000004"));
		params.add(new BasicNameValuePair("SESSIONKEY", ""));
		params.add(new BasicNameValuePair("V", "000001"));
		params.add(new BasicNameValuePair("SIG", ""));
		String strResult = null;
		Log.d("walletapp", "params = " + params);
		try {
			Message message = new Message();
			// The post runs on this thread and blocks it; a null return counts as no response
			// rather than as an error.
			strResult = HttpPoster.post("https://client.walletapp.example/MEPF_INF2/httppost", params, context);
			if(strResult == null){
				message.what = 11027;
			}else{
				message.what = 11026;
				Bundle data = parseResponse(strResult);
				message.setData(data);
			}
			handler.sendMessage(message);
		} catch (ClientProtocolException e) {
			Message message = new Message();
			message.what = 11029;
			handler.sendMessage(message);
			e.printStackTrace();
		} catch (IOException e) {
			Message message = new Message();
			message.what = 11028;
			handler.sendMessage(message);
			e.printStackTrace();
		}
		
		// Runs after the handler message on every caught path; String.valueOf logs the text "null"
		// when no result arrived.
		Log.d("walletapp", String.valueOf(strResult));
	}

	/**
	 * A reply that cannot be parsed still gives a full Bundle, because parseJson returns a
	 * non-null object and getJsonString fills each missing key with "".
	 */
	public Bundle parseResponse(String obj) {
		
		JSONObject jsonobj = parseJson(obj);
		Bundle bundle = new Bundle();

		String keys[] = FieldNames.getFields();
		System.out.println("length=="+keys.length);
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			bundle.putString(key, getJsonString(jsonobj, key));
		}

		return bundle;
	}

	/**
	 * org.json's getString throws JSONException for an absent key, which is turned into "" here,
	 * as is a null object.
	 */
	public String getJsonString(JSONObject jsonobj, String key) {
		String rs = "";
		if (jsonobj != null) {
			try {
				rs = jsonobj.getString(key);
			} catch (JSONException e) {
				rs = "";
			}
		}
		return rs;
	}

	/**
	 * Never returns null: for text that cannot be parsed, such as an HTML error page, it returns
	 * an object with ERRORCODE 090004 and a parse-error message instead.
	 */
	public JSONObject parseJson(String json) {
		JSONObject jsonresult;
		try {
			jsonresult = new JSONObject(json);
		} catch (JSONException e) {
			jsonresult = new JSONObject();
			try {
				jsonresult.put("ERRORCODE", "090004");
				jsonresult.put("ERRORMSG", "解析数据错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return jsonresult;
	}
}
