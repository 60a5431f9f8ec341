/*
 * Keeps the activity's negotiable flag and the checkbox image in step with the checkbox state.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.CompoundButton;

import com.ralretec.microcampus.R;

class PublicTutorCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PublicTutorActivity activity;

	PublicTutorCheckListener(PublicTutorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The state is read from the activity's mCheckBox rather than from the callback arguments,
		// so the result follows that box whichever button fired the event.
		if (activity.mCheckBox.isChecked()) {
			activity.negotiable = true;
			activity.mCheckBox
					.setButtonDrawable(R.drawable.checkbox_checked);
		} else {
			activity.negotiable = false;
			activity.mCheckBox
					.setButtonDrawable(R.drawable.checkbox_unchecked);

		}
	}

}
