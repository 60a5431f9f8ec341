/*
 * ListView adapter that shows each lesson as a row with classroom, weekday, week range, time span
 * and week-type label. It keeps the list it is given rather than a copy, so remove also changes
 * the caller's list. Changes made through remove or setList appear on screen only after the caller
 * calls notifyDataSetChanged. Row views are reused through a ViewHolder stored in each view's tag.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<LessonItem> lessons;
	Context mContext;

	public CourseInfoAdapter(Context context, List<LessonItem> list) {

		mInflater = LayoutInflater.from(context);
		lessons = list;
		mContext = context;
	}

	public void remove(int i) {

		lessons.remove(i);
	}

	public void setList(List<LessonItem> list) {

		lessons = list;
	}

	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position itself; CourseInfoActivity relies on this when it maps a
		// context-menu position back to an item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Inflates and looks up the five labels only for a fresh row; a recycled view reuses its
		// tagged holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.course_info_list_item,
					null);
			holder = new ViewHolder();
			holder.classRoom = (TextView) convertView
					.findViewById(R.id.textview_course_info_item_class_room);
			holder.weekday = (TextView) convertView
					.findViewById(R.id.textview_course_info_item_week);
			holder.classWeek = (TextView) convertView
					.findViewById(R.id.textview_course_info_item_class_week);
			holder.classTime = (TextView) convertView
					.findViewById(R.id.textview_course_info_item_class_time);
			holder.weekType = (TextView) convertView
					.findViewById(R.id.textview_course_info_item_week_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.classRoom.setText(lessons.get(position).getAddress());
		holder.weekday.setText(lessons.get(position).getWeekday());
		// Start week 1 and end week 16 give "第1-16周".
		holder.classWeek.setText("第" + lessons.get(position).getStartWeek()
				+ "-" + lessons.get(position).getEndWeek() + "周");
		holder.classTime.setText(getClassTimeString(lessons.get(position)
				.getStartTime(), lessons.get(position).getEndTime()));
		holder.weekType
				.setText(getWeekType(lessons.get(position).getWeekType()));

		return convertView;
	}

	class ViewHolder {
		TextView classRoom;
		TextView weekday;
		TextView classWeek;
		TextView classTime;
		TextView weekType;
	}

	/**
	 * Formats in 24-hour HH:mm. For example, 08:00 and 09:40 give "08:00 - 09:40", a start alone
	 * gives "08:00 - ", an end alone gives a space-padded "- 09:40", and neither gives an empty
	 * string.
	 */
	private String getClassTimeString(Date startTime, Date endTime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String startTimeStr = "";
		String endTimeStr = "";
		if (startTime != null && endTime != null) {
			startTimeStr = dateFormat.format(startTime);
			endTimeStr = dateFormat.format(endTime);

			return startTimeStr + " - " + endTimeStr;

		} else if (startTime != null) {

			startTimeStr = dateFormat.format(startTime);

			return startTimeStr + " - ";

		} else if (endTime != null) {

			endTimeStr = dateFormat.format(endTime);

			return "      - " + endTimeStr;
		}

		return "";
	}

	/**
	 * Keys 0 to 3 map to every week, odd weeks, even weeks and a single occurrence; any other key
	 * yields an empty label.
	 */
	private String getWeekType(int key) {

		String strWeek = "";

		switch (key) {

		case 0:

			strWeek = "每周";

			break;

		case 1:

			strWeek = "单周";

			break;

		case 2:

			strWeek = "双周";

			break;
		case 3:
			strWeek = "单次";

			break;
		}

		return strWeek;
	}

}
