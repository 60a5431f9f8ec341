/*
 * Confirm-dialog callback for resources whose verifyType is "1". Confirming starts verification
 * through VerifyActivityLauncher with the parent listener's activity and its verifyChangeListener.
 * Cancelling does nothing.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.view.ConfirmDialog;

class ResourceVerifyCallback implements ConfirmDialog.ConfirmDialogListener {

	final ResourceClickListener parentListener;
	private final String resourceId;
	private final String resourceType;
	
	ResourceVerifyCallback(ResourceClickListener parentListener,
			String resourceId, String resourceType) {
		super();
		this.parentListener = parentListener;
		this.resourceId = resourceId;
		this.resourceType = resourceType;
	}

	@Override
	public void onConfirm() {
		// No resource object is passed; the null is typed as AppCenterResource.
		VerifyActivityLauncher.startVerify(this.parentListener.activity, 
				this.resourceId, this.resourceType, (AppCenterResource) null, this.parentListener.activity.verifyChangeListener);
	}

	@Override
	public void onCancel() {
	}
}
