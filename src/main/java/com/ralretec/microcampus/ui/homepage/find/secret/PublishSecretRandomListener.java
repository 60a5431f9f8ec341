/*
 * Click handler that only forwards the click to the publish activity's getRandomIndex.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;

class PublishSecretRandomListener implements View.OnClickListener{

	final PublishSecretActivity activity;
	
	PublishSecretRandomListener(PublishSecretActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getRandomIndex();
		
	}

}
