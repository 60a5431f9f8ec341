/*
 * Binds a list of CalendarDay cells to a grid of day labels, choosing each label's text and
 * background from the cell's day and status. setNewDatas replaces the list as a whole and triggers
 * a redraw. The current day of month is captured once, when the adapter is built.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CalendarDay> days = new ArrayList<CalendarDay>();
	private int today = new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH);
	
	public CalendarAdapter(Context context,List<CalendarDay> days) {
		this.days = days;
		inflater = LayoutInflater.from(context);
	}
	
	public void setNewDatas(List<CalendarDay> days){
		this.days = days;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public CalendarDay getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view carries its holder in its tag, so findViewById runs only when a new view
		// is inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sign_calendar_item, null);
			holder.dayText = (TextView) convertView
					.findViewById(R.id.tv_calendar_day);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CalendarDay c = days.get(position);
		// Day 0 marks a blank cell and shows no number.
		if (c.getDay() == 0) {
			holder.dayText.setText("");
		} else {
			holder.dayText.setText(c.getDay() + "");
		}
		
		if(c.getStatus()==0){
			holder.dayText.setBackgroundResource(R.drawable.bg_calendar_default);
		}else{
			holder.dayText.setBackgroundResource(R.drawable.bg_calendar_signed);
		}
			
		// Compares the day of month only: with today at 15, an unsigned 15 gets the today
		// background, while a signed 15 keeps the signed one.
		if(c.getDay()==today&&c.getStatus()==0){
			holder.dayText.setBackgroundResource(R.drawable.bg_calendar_today);
		}
		
		return convertView;
	}
	/***
	 * View复用
	 */
	private class ViewHolder {
		TextView dayText;
	}
}
