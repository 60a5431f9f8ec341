/*
 * Confirms the previewed image by returning the static position and preview name with RESULT_OK,
 * saving the picture to storage, and finishing the activity.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PreviewConfirmListener implements View.OnClickListener {

	final PreviewActivity activity;

	PreviewConfirmListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("position", PreviewActivity.mPosition);
		intent.putExtra("preview", PreviewActivity.mPreviewName);
		// The result is set before finish so that the caller receives it.
		activity.setResult(Activity.RESULT_OK, intent);
		PreviewActivity.savePictureToSD();
		activity.finish();
	}
}
