/*
 * Turns a tap on the sign-in calendar into a make-up check for that day.
 */
package com.ralretec.microcampus.ui.sign;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.network.RequestParams;

/**
 * 点一个未签的过去日期（含今天）：记下这一天，询问能否补签；能补签时 CompensateSignCallback 为这一天补签
 */
class DayClickListener implements AdapterView.OnItemClickListener {
	private final SignCalendarActivity activity;

	DayClickListener(SignCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SignDay day = activity.adapter.getItem(position);
		// Ignores padding cells (day 0), days already signed, and future days. With todayDate 15,
		// tapping 20 does nothing, and tapping an unsigned 10 sets lastSignTime to that day's
		// milliseconds.
		if (day.getDay() == 0 || day.getStatus() != 0 || day.getDay() > activity.todayDate) {
			return;
		}
		activity.lastSignTime = activity.getDayMillis(day.getDay());
		activity.showProgress("正在加载...", false, true);
		new SignRequest().getIsCompensateSign(new RequestParams(), new CompensateSignCallback(activity));
	}
}
