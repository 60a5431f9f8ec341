/*
 * Checks and publishes the flea market post when publish is tapped. Input errors are shown as a
 * toast, and an incomplete profile opens a dialog leading to the user info screen. Otherwise
 * sending is locked and publishing starts.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ConfirmDialog;

class PublishClickListener implements View.OnClickListener{
	
	final PublishFleaMarketActivity activity;
	
	PublishClickListener(PublishFleaMarketActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// isCanSend blocks repeat taps while a publish is under way; the upload callback sets it
		// back to true.
		if (activity.isCanSend) {
			String resultMessage = activity.validInput();
			if (TextUtils.isEmpty(resultMessage)) {
				resultMessage = activity.userDataCompletedTip();
				if (!TextUtils.isEmpty(resultMessage)) {
					ConfirmDialog confirmDialog = new ConfirmDialog(activity,
							activity.getString(R.string.title_tip), resultMessage, "", "去完善");
					confirmDialog.setMyDialogInterface(new CompleteInfoDialogListener(this));
					confirmDialog.show();
				} else {
					activity.isCanSend = false;
					activity.doPublish();
				}
			} else {
				ToastUtil.getInstance().showToast(activity, resultMessage);
			}
		}
	}
	
}
