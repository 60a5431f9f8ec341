/*
 * Shows the server's cancellation message in a one-button prompt, shows nothing for an empty
 * string and throws for null.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;

import com.ralretec.microcampus.view.MyPromptDialog;

public class CannelTradeOnRequestOk {
	private Context mContext;
	private String mResult;

	public CannelTradeOnRequestOk(Context context, String result) {
		mContext = context;
		mResult = result;
	}

	public void cannelTrade() {
		String result = mResult;
		if (!result.equals("")) {
			MyPromptDialog alertDialog = new MyPromptDialog(
					mContext, "提示", result, "知道了", "");
			alertDialog.show();
		}
	}

}
