/*
 * Confirm-dialog listener that, on confirmation, shows a progress message and hands the clearing
 * work to the task executor as a ClearDataTask; cancelling does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.TaskExecutor;
import com.ralretec.microcampus.view.ConfirmDialog;

/**
 * 确认对话框
 * 
 */
class ClearCacheListener implements ConfirmDialog.ConfirmDialogListener {

	final SystemSettingActivity activity;

	ClearCacheListener(final SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.showProgress(activity.getString(R.string.clear_data_doing), false, false);
		// The task reads the activity back through this listener's field, so the listener itself
		// is passed in.
		TaskExecutor.getInstance().execute(new ClearDataTask(this));
	}

	@Override
	public void onCancel() {
	}

}
