/*
 * Tracks the wheel position by copying each new index into mCurIndex, which ConfirmClickListener
 * reads to build the picker's result.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;

class WheelScrollListener implements OnWheelChangedListener {
    final WheelViewActivity wheelViewActivity;
    WheelScrollListener(WheelViewActivity wheelViewActivity){
        this.wheelViewActivity = wheelViewActivity;
    }
	@Override
	public void onChanged(WheelView arg0, int oldValue, int newValue) {
		this.wheelViewActivity.mCurIndex = newValue;
	}
}
