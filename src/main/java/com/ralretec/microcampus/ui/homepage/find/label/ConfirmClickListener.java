/*
 * Handles the confirm button of SelectLabelActivity: with no label chosen it opens the activity's
 * sure dialog, otherwise it returns the chosen label's id and name as a RESULT_OK result and
 * closes the activity.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final SelectLabelActivity activity;

	ConfirmClickListener(SelectLabelActivity selectlabelactivity) {
		activity = selectlabelactivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.selectLabel == null) {
			activity.showSureDialog();
		} else {
			Intent intent = new Intent();
			intent.putExtra("labelId", activity.selectLabel.getLabelId());
			intent.putExtra("labelName", activity.selectLabel.getName());
			// The caller reads the labelId and labelName extras.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
