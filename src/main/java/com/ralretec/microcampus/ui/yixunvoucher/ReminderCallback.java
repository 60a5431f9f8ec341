/*
 * Handles the answer to a supply-reminder request. On success it shows an acknowledgement dialog
 * and turns off the purchase button by removing its listener and giving it the pressed background.
 * It also stores the current time under "remindTime" in app preferences.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.yixuncard.util.DialogUtil;

class ReminderCallback extends RequestCallback {
	final YixunkaMainActivity yixunkaActivity;
	ReminderCallback(YixunkaMainActivity activity) {
		this.yixunkaActivity = activity;
	}
	@Override
	protected Object onHandleResponse(Response response) {
		return (String) response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object object) {
		yixunkaActivity.dismissProgress();
		if (yixunkaActivity.isHandlerResult) {
			DialogUtil.showCustomDialog(yixunkaActivity, "", "已收到您的请求，我们会尽快进货，请耐心等待并随时关注我们哦!");
		}
		// The button is disabled and the time stored even when isHandlerResult is false. After a
		// successful reminder, clicks on this button do nothing.
		yixunkaActivity.mBtnPurchases.setOnClickListener(null);
		yixunkaActivity.mBtnPurchases.setBackgroundResource(R.drawable.public_bg_button_pressed);
		// The time is saved as epoch milliseconds written in decimal text.
		AppPreferences.getInstance().setExternalInformation("remindTime", String.valueOf(System.currentTimeMillis()));
	}

	@Override
	protected void onFailure(RequestError requestError) {
		yixunkaActivity.dismissProgress();
		if (yixunkaActivity.isHandlerResult) {
			requestError.showError();
		}
	}
}
