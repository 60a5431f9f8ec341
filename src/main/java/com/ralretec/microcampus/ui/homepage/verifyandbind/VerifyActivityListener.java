/*
 * Rebuilds the resource list after any verification result. It clears the activity's list views,
 * reloads the verify data and then re-adds the views. The resource argument is ignored.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import com.ralretec.microcampus.ui.account.model.AppCenterResource;

class VerifyActivityListener implements VerifyResultListener {

	final VerifyBindActivity activity;
	VerifyActivityListener(VerifyBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVerifyResult(AppCenterResource resource) {
		this.activity.mResourceLv.removeAllViews();
		this.activity.setVerifyData();
		this.activity.addViewsForResource();
	}
	
}
