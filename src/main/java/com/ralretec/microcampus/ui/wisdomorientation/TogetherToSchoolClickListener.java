/*
 * Click handler that opens TogetherToSchoolActivity, using the walk-mate activity as the launching
 * context.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.view.View;

class TogetherToSchoolClickListener implements View.OnClickListener {

	final WalkMateActivity activity;
	
	TogetherToSchoolClickListener(WalkMateActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TogetherToSchoolActivity.class));
	}
}
