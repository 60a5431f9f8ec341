/*
 * Click handler that toggles the soft keyboard for the activity's mSignature field and leaves all
 * the work to SystemUtils.toggleSoftInput2.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;

import com.ralretec.microcampus.image.SystemUtils;

class PublishSecretInputListener implements View.OnClickListener{

	final PublishSecretActivity activity;
	
	PublishSecretInputListener(PublishSecretActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        SystemUtils.toggleSoftInput2(this.activity, activity.mSignature);
	}

}
