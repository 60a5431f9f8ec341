/*
 * Finishes the wheel picker when tapped; it sets no result itself, so no chosen value goes back to
 * the caller.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final WheelViewActivity wheelViewActivity;

    CancelClickListener(WheelViewActivity wheelViewActivity){
        this.wheelViewActivity = wheelViewActivity;
    }
	@Override
	public void onClick(View arg0) {
		this.wheelViewActivity.finish();
	}
}
