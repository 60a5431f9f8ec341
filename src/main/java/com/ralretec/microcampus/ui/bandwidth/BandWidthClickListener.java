/*
 * On click, shows a progress dialog saying the password is being fetched, then calls getPassword
 * on the owning BandWidthActivity.
 */
package com.ralretec.microcampus.ui.bandwidth;

import android.view.View;

class BandWidthClickListener implements View.OnClickListener {
	
	final BandWidthActivity activity;
	
	BandWidthClickListener(BandWidthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgress("正在获取密码...", false, true);
		activity.getPassword();
	}
}
