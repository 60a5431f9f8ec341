/*
 * Signs a tapped cell only when it is a real, unsigned day, signing is allowed, and the day is not
 * after today; with today at 10, tapping 12 does nothing. The day is turned into milliseconds,
 * stored on the activity and passed to doSign.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import android.view.View;
import android.widget.AdapterView;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	final SignCalendarActivity activity;
	
	CalendarItemClickListener(SignCalendarActivity calendarActivity){
		activity = calendarActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CalendarDay c = activity.mAdapter.getItem(position);
		if (c.getStatus()==0&&c.getDay()!=0) {
			if (activity.isCanSign&&c.getDay()<=activity.today) {
				activity.dayMillis = activity.getDayMillis(c.getDay());
				activity.doSign(activity.dayMillis);
			}
		}
	}
}
