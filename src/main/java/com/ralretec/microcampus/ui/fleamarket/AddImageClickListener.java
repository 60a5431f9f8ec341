/*
 * Opens the publish activity's image capture popup whenever the bound view is clicked, by handing
 * the click to the activity's capture helper.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.view.View;

class AddImageClickListener implements View.OnClickListener{
	
	final PublishFleaMarketActivity activity;
	
	AddImageClickListener(PublishFleaMarketActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mImageCaptureHelper.imageCapturePopupShow();
	}
	
}
