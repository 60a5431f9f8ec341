/*
 * Stores the wheel position in activity.mCurIndex, which ConfirmClickListener reads on confirm.
 * For type 5 it also shows the remaining count for the card at the new index.
 */
package com.ralretec.microcampus.ui.common;

import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;

class WheelChangeListener implements OnWheelChangedListener {
	final WheelViewActivity activity;

	WheelChangeListener(WheelViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		activity.mCurIndex = newValue;
		if (activity.type == 5) {
			activity.mTvRemind.setText("剩余" + activity.card.get(activity.mCurIndex).getRemaiNum() + "张");
		}

	}
}
