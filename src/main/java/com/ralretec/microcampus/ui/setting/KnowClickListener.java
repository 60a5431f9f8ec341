/*
 * Closes the service-terms page when its button is tapped.
 */
package com.ralretec.microcampus.ui.setting;

import android.view.View;

/**
 * 服务条款页的“知道了”按钮：关闭页面
 */
class KnowClickListener implements View.OnClickListener {
	private final ServiceTermActivity activity;

	KnowClickListener(ServiceTermActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
