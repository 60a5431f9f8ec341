/*
 * Opens IntegralMyExchangeActivity from the mall page whenever the attached view is tapped. It
 * adds no extras and makes no checks first.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Intent;
import android.view.View;

/**
 * 功能描述：打开我的兑换页面
 * 
 */
class MyExchangeClickListener implements View.OnClickListener {
	final IntegralMallActivity activity;

	MyExchangeClickListener(IntegralMallActivity integralMallActivity) {
		this.activity = integralMallActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, IntegralMyExchangeActivity.class);
		activity.startActivity(intent);
	}
}
