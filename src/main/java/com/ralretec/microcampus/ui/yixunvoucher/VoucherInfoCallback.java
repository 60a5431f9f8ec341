/*
 * Callback for the info activity's voucher lookup, which passes the "result" extra on as a URL
 * string. A non-empty URL saves the voucher number under the preference key voucherNo and opens
 * YixunkaMainActivity with the URL in the voucherNumInfo extra. An empty URL shows the response
 * message in a dialog instead.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.yixuncard.util.DialogUtil;

class VoucherInfoCallback extends RequestCallback {

	final YixunkaInfoActivity activity;
	private final String voucherNum;

	VoucherInfoCallback(YixunkaInfoActivity activity2, String voucherNum) {
		this.activity = activity2;
		this.voucherNum = voucherNum;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		// The message is kept on the activity because onSuccess reads it later as the dialog text.
		activity.message = response.getMessage();
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgress();
		String url = (String) result;
		if(activity.isHandlerResult){
				if (TextUtils.isEmpty(url)) {
					DialogUtil
							.showCustomDialog(activity, "", activity.message);
				} else {
					AppPreferences.getInstance().setExternalInformation("voucherNo",
							voucherNum);
					Intent intent = new Intent(activity,
							YixunkaMainActivity.class);
					intent.putExtra("voucherNumInfo", url);
					activity.startActivity(intent);
				}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgress();
		error.showError();
	}
}
