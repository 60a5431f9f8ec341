/*
 * Holds an ordered list of string key/value pairs for request forms in two parallel lists, which
 * add and clear keep the same length; getParamsV2 prefills the common client fields.
 */
package com.ralretec.microcampus.find.tutor.http;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;

import java.util.ArrayList;

public class RequestParameters {
	
	private ArrayList<String> mKeys;
	private ArrayList<String> mValues;
	
	public RequestParameters() {
		mKeys = new ArrayList<String>();
		mValues = new ArrayList<String>();
	}
	
	public void add(String key, String value){
		// Empty or null keys and values are dropped, so a pair is stored only when both are
		// non-empty.
		if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
			mKeys.add(key);
			mValues.add(value);
		}
	}
	public int getLoaction(String keyStr){
		if(mKeys.contains(keyStr)){
			// With duplicate keys this returns the first match, so getValue always yields the
			// first value added for that key.
			return mKeys.indexOf(keyStr);
		}
		return -1;
	}
	public String getKey(int loc){
		String key = "";
		if(loc >= 0 && loc < mKeys.size()){
			key = mKeys.get(loc);
		}
		return key;
	}
	
	public String getValue(String keyStr){
		int index = getLoaction(keyStr);
		String value = null;
		if(index >= 0 && index < mKeys.size()){
			value = mValues.get(index);
		}
		return value;
	}
	
	public int size(){
		return mKeys.size();
	}
	
	public void clear(){
		mKeys.clear();
		mValues.clear();
	}
	
	public static RequestParameters getParamsV2(Context mContext){
		RequestParameters params = new RequestParameters();
		params.add("version", "1.0");
		String cVersion = "";
		// Flag 3 sends app_version alone, and flags 1 and 2 append "." plus extension_version. Any
		// other flag leaves cVersion empty, so add() drops that pair.
		if (MicroCampusApp.versionFlag == 3) {
			cVersion = mContext.getString(R.string.app_version);
		} else if (MicroCampusApp.versionFlag == 2||MicroCampusApp.versionFlag == 1) {
			cVersion = new StringBuilder().append(mContext.getString(R.string.app_version)).append(".").append(mContext.getString(R.string.extension_version)).toString();
		}
		
		params.add("cVersion", cVersion);
		params.add("client", "android");
		params.add("cIp", "cIp");
		params.add("cNet", "cNet");
		return params;
	}
}
