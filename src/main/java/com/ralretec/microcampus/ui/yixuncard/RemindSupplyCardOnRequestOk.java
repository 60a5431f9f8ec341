/*
 * Shows the server's reply as a toast; the reply must be a JSON string literal, since any other
 * JSON value makes the String cast throw.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.ToastManager;

public class RemindSupplyCardOnRequestOk {
	
	private String mResult;
	private Context mContext;
	
	public RemindSupplyCardOnRequestOk(Context context, String result) {
		mContext = context;
		mResult = result;
	}

	public void RemindOnRequestOk() {
		String message = (String) JSON.parse(mResult);
		ToastManager.getInstance().showToast(mContext, message);
	}

}
