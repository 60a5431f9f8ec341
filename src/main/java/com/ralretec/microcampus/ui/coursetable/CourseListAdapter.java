/*
 * Binds a list of course-table entries to list rows, one entry per row, showing start hour and
 * minute, end time, course name and, when present, classroom and teacher. The adapter holds the
 * caller's list itself, so remove edits that same list, and the caller must call
 * notifyDataSetChanged afterwards for the view to update. Each inflated row keeps a ViewHolder in
 * its tag, so recycled rows skip the findViewById lookups.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.List;

/**
 * 课程表列表数据适配器
 */
public class CourseListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	/**
	 * Backing list owned by the caller; getCount, getItem and getView all read it directly, so
	 * adapter positions are list indices.
	 */
	private List<CourseListItem.CourseListItemChild> mList;

	public CourseListAdapter(Context context, List<CourseListItem.CourseListItemChild> list){
		mInflater = LayoutInflater.from(context);
		mList = list;
	}
	public List<CourseListItem.CourseListItemChild> getList(){
		return mList;
	}
	/**
	 * Removes the entry from the backing list only; the list view is not redrawn until
	 * notifyDataSetChanged is called.
	 */
	public void remove(int index){
		mList.remove(index);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an entry's id changes when entries before it
		// are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: a new row is inflated and its child
		// views are cached in a holder stored as the tag. Otherwise the holder is taken back from
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.course_list_item, null);
			holder = new ViewHolder();
			
			holder.startTimeHour = (TextView) convertView
					.findViewById(R.id.start_time_hour);
			holder.startTimeMinute = (TextView) convertView
					.findViewById(R.id.start_time_minute);
			holder.endTime = (TextView) convertView
					.findViewById(R.id.end_time);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.course_name);
			holder.classRoom = (TextView) convertView
					.findViewById(R.id.class_room);
			holder.teacher = (TextView) convertView
					.findViewById(R.id.teacher);
			holder.class_room_tv = (TextView) convertView
					.findViewById(R.id.class_room_tv);
			holder.teacher_tv = (TextView) convertView
					.findViewById(R.id.teacher_tv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.startTimeHour.setText(mList.get(position).getStartTimeHour());
		holder.startTimeMinute.setText(mList.get(position)
				.getStartTimeMinute());
		holder.endTime.setText(mList.get(position).getEndTime());
		holder.courseName.setText(mList.get(position).getCourseName());
		// Classroom is shown only when it is non-empty and not the literal "...". The else branch
		// clears the text and hides the label because a recycled row may still show an earlier
		// entry's classroom.
		if(!TextUtils.isEmpty(mList.get(position).getClassRoom()) && !mList.get(position).getClassRoom().equals("...")){
			holder.classRoom.setText(mList.get(position).getClassRoom());
			holder.class_room_tv.setVisibility(View.VISIBLE);
		}else{
			holder.classRoom.setText("");
			holder.class_room_tv.setVisibility(View.GONE);
		}
		
		// The teacher follows the same rule: an empty value blanks the text and hides its label
		// view.
		if(!TextUtils.isEmpty(mList.get(position).getTeacher()) && !mList.get(position).getTeacher().equals("")){
			holder.teacher.setText(mList.get(position).getTeacher());
			
			holder.teacher_tv.setVisibility(View.VISIBLE);
		}else{
			holder.teacher.setText("");
			
			holder.teacher_tv.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	class ViewHolder {
		// 开始时间 -- 小时， 如 : [09:30] 中的 09
		TextView startTimeHour;
		// 开始时间 -- 分钟，如 : [09:30] 中的 30
		TextView startTimeMinute;
		// 结束时间，如 : [15:45]
		TextView endTime;
		// 课程名称
		TextView courseName;
		// 上课地点
		TextView classRoom;
		//老师。
		TextView teacher;

		/**
		 * Label views beside the classroom and teacher values, shown or hidden together with them.
		 */
		TextView class_room_tv;
		TextView teacher_tv;
	}
}
