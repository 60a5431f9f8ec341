/*
 * Feeds the sign-in calendar grid from a list of SignDay cells. It reuses cell views and picks
 * each cell's background from its day number and status; setNewDatas swaps the list and redraws.
 */
package com.ralretec.microcampus.ui.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * 签到日历：日期 0 为空格；已签、未签、今天（未签时）用不同背景
 */
class SignCalendarAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<SignDay> days;
	/**
	 * Read from the device clock once, when the adapter is built, and compared with each cell's
	 * day.
	 */
	private final int today = new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH);

	SignCalendarAdapter(Context context, List<SignDay> days) {
		this.days = days;
		inflater = LayoutInflater.from(context);
	}

	void setNewDatas(List<SignDay> days) {
		this.days = days;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public SignDay getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dayText;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sign_calendar_item, null);
			dayText = (TextView) convertView.findViewById(R.id.tv_calendar_day);
			// The day TextView is kept as the view's tag, so recycled cells skip findViewById.
			convertView.setTag(dayText);
		} else {
			dayText = (TextView) convertView.getTag();
		}
		SignDay day = days.get(position);
		dayText.setText(day.getDay() == 0 ? "" : String.valueOf(day.getDay()));
		// Only an unsigned cell gets the today background. Any non-zero status shows as signed,
		// and a padding cell with status 0 gets the default background.
		if (day.getDay() == today && day.getStatus() == 0) {
			dayText.setBackgroundResource(R.drawable.bg_calendar_today);
		} else if (day.getStatus() == 0) {
			dayText.setBackgroundResource(R.drawable.bg_calendar_default);
		} else {
			dayText.setBackgroundResource(R.drawable.bg_calendar_signed);
		}
		return convertView;
	}
}
