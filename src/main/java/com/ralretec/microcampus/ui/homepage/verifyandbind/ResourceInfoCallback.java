/*
 * Confirm-dialog callback. On confirm it asks VerifyActivityLauncher for the verification info of
 * one resource, using the activity and change listener reached through the parent
 * ResourceClickListener. Cancelling does nothing.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import com.ralretec.microcampus.view.ConfirmDialog;

class ResourceInfoCallback implements ConfirmDialog.ConfirmDialogListener {

	final ResourceClickListener parentListener;
	private final String resourceId;
	private final String resourceType;
	
	ResourceInfoCallback(ResourceClickListener parentListener,
			String resourceId, String resourceType) {
		super();
		this.parentListener = parentListener;
		this.resourceId = resourceId;
		this.resourceType = resourceType;
	}

	@Override
	public void onConfirm() {
		String score = "";
		String complete = "";
		String graduation = "";
		String education = "";
		// parseInt throws NumberFormatException for a non-numeric id. The four extra fields are
		// always passed as empty strings.
		int resourceId = Integer.parseInt(this.resourceId);
		VerifyActivityLauncher.getVerifyInfo(this.parentListener.activity, 
				resourceId, score, complete, graduation, education, 
				this.resourceType, null, this.parentListener.activity.verifyChangeListener);
	}

	@Override
	public void onCancel() {
	}

}
