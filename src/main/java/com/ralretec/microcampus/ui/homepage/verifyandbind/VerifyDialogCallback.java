/*
 * Confirm-dialog callback that stores the context, resource, id and result listener needed for
 * VerifyDialogHelper.requestVerify. The request is sent only once the user confirms.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.content.Context;

import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.view.ConfirmDialog;

/**
 * 未验证时的对话框回调
 */
class VerifyDialogCallback implements ConfirmDialog.ConfirmDialogListener {

	private final Context context;
	private final AppCenterResource resource;
	private final String resourceId;
	private final VerifyResultListener verifyListener;
	
	/**
	 * Confirming starts verification of resource (resourceId) through VerifyDialogHelper and reports
	 * to verifyListener. Cancelling does nothing.
	 */
	VerifyDialogCallback(Context context, AppCenterResource resource, String resourceId,
			VerifyResultListener verifyListener) {
		this.context = context; 
		this.resource = resource;
		this.resourceId = resourceId;
		this.verifyListener = verifyListener;
	}
	@Override
	public void onConfirm() {
		// All four constructor values are passed on unchanged, so any null given to the
		// constructor reaches VerifyDialogHelper as is.
		VerifyDialogHelper.requestVerify(context, this.resource, this.resourceId, this.verifyListener);
	}
	@Override
	public void onCancel() {
	}
}
