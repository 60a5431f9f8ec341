/*
 * Click callback that builds the OperationHelper only once, anchoring its popup to the
 * campus_secret_details view and the shared shadow. On every click it shows that popup for the
 * activity's secret and its owner's user id.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ClickCallback;

class SecretDetailClickListener2 implements ClickCallback {

	final CampusSecretDetailActivity activity;

	SecretDetailClickListener2(CampusSecretDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (activity.mHelper == null) {
			activity.mHelper = new OperationHelper(activity,
					activity);
			activity.mHelper.initImageCapturePopup(
					activity.findViewById(R.id.campus_secret_details),
					activity.mShadow);
			activity.mHelper.setCanchHeight();
		}
		activity.mHelper.imageCapturePopupShow(activity.secret,
				activity.secret.getUserId());
	}

}
