/*
 * Swaps the drawable of the holder's mSureChecked box between the checked and unchecked images
 * each time a checked state changes.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.widget.CompoundButton;

import com.ralretec.microcampus.R;

class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final ActivityBinding holder;

	CheckBoxChangeListener(ActivityBinding holder) {
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The drawable is always set on holder.mSureChecked, whichever button fired the event.
		if (isChecked) {
			holder.mSureChecked
					.setButtonDrawable(R.drawable.checkbox_checked);
		} else {
			holder.mSureChecked
					.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
	}

}
