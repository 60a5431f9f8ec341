/*
 * Runs when the user confirms the clear-data dialog on the settings screen. It shows a
 * non-cancelable progress dialog, then hands the deletion to a ClearDataRunnable on the shared
 * TaskExecutor. Cancel does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.TaskExecutor;
import com.ralretec.microcampus.view.ConfirmDialog;

class ClearDataConfirmListener
		implements ConfirmDialog.ConfirmDialogListener
{
	final SystemSettingActivity activity;

	ClearDataConfirmListener(SystemSettingActivity paramSystemSettingActivity)
	{
		this.activity = paramSystemSettingActivity;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onConfirm()
	{
		// ClearDataHandler dismisses this dialog when it receives message 1 or 2.
		this.activity.showProgress(this.activity.getString(R.string.clear_data_doing), false, false);
		TaskExecutor.getInstance().execute(new ClearDataRunnable(this));
	}
}
