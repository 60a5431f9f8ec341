/*
 * Toggles the expression panel of WriteMomentActivity on each click, after first hiding the soft
 * keyboard of the content field.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.microcampus.common.UiHelper;

class OnFaceButtonClickListener implements View.OnClickListener {

	final WriteMomentActivity activity;

	OnFaceButtonClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on both branches, so it also goes down when the panel is being
		// closed.
		UiHelper.hideSoftInput(activity, activity.contentEditText);
		if (activity.faceChooseLayout.getVisibility() == View.VISIBLE) {
			activity.faceChooseLayout.setVisibility(View.GONE);
		} else {
			activity.faceChooseLayout.setVisibility(View.VISIBLE);
		}
	}
}
