/*
 * Reports the outcome of a data clear back to the settings activity. Message code 1 shows the
 * "done" toast and code 2 shows the "not done" toast, and both dismiss the progress dialog first.
 * Any other code only reaches the base Handler.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;

class ClearDataHandler extends Handler
{
	final SystemSettingActivity activity;

	ClearDataHandler(SystemSettingActivity paramSystemSettingActivity)
	{
		this.activity = paramSystemSettingActivity;
	}

	@Override
	public void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		case 1:
			this.activity.dismissProgressDialog();
			ToastUtil.getInstance().showToast(this.activity, R.string.clear_data_ok);
			break;
		case 2:
			this.activity.dismissProgressDialog();
			ToastUtil.getInstance().showToast(this.activity, R.string.clear_data_no);
		}
		super.handleMessage(paramMessage);
	}
}
