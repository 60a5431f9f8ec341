/*
 * Backs the course-management list: each row shows one course's name and teacher and a delete
 * button. A delete tap opens a confirmation dialog. On confirm the item is marked with update
 * state "3" and saved through CourseDataHandler, the change status is flagged, and the item is
 * removed from the list before the view refreshes. getView compares the sign given to setSign, so
 * setSign must run before rows are drawn.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.MarqueeTextView;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.List;

/**
 * 课程管理适配器
 */
public class CourseManageAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The caller's list, returned as is by getData and edited in place by remove and removeAll.
	 */
	private List<CourseItem> mCourseItems;
	private LayoutInflater mInflater;
	
	public CourseManageAdapter(Context context, List<CourseItem> careerPlanCourseDetails){
		mContext = context;
		mCourseItems = careerPlanCourseDetails;
		mInflater = LayoutInflater.from(context);
	}
	public List<CourseItem> getData(){
		return mCourseItems;
	}
	private String mSign;
	public void setSign(String sign){
		mSign = sign;
	}
	public void remove(int position){
		mCourseItems.remove(position);
	}
	public void removeAll(){
		// Removing the list's own contents from itself empties it; the view changes only after a
		// later notifyDataSetChanged.
		mCourseItems.removeAll(mCourseItems);
	}
	@Override
    public int getCount() {
	    return mCourseItems.size();
    }

	@Override
    public Object getItem(int position) {
	    return mCourseItems.get(position);
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.course_manage_item, null);
			
			holder = new ViewHolder();
			
			holder.courseName = (MarqueeTextView) convertView.findViewById(R.id.textview_course_manage_course_name);
			holder.teacherName = (TextView) convertView.findViewById(R.id.textview_course_manage_teacher_name);
			holder.delete = (Button) convertView.findViewById(R.id.button_course_manage_delete);
			
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String mCourseName = mCourseItems.get(position).getName();
		String mTeacherName = mCourseItems.get(position).getTeacher();
		if(!TextUtils.isEmpty(mCourseName)){
			holder.courseName.setText(mCourseName);
		}
		if(!TextUtils.isEmpty(mTeacherName)){
			holder.teacherName.setText(mTeacherName);
		}
		// 标识为"1"时不显示删除按钮
		if(mSign.equals("1")){
			holder.delete.setVisibility(View.GONE);
		}
		// The listener captures this row's position, so a recycled row gets a new listener for its
		// current position each time it is bound.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				setConfirDialog(position);
			}
		});
		
		return convertView;
	}

	
	class ViewHolder{

		MarqueeTextView courseName;
		TextView teacherName;
		Button delete;
		
	}
	
	private void setConfirDialog(final int position) {
		MyPromptDialog builder = new MyPromptDialog(mContext, "提示", "确认删除该课程？", "取消", "确认");
		builder.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

			@Override
			public void sureBtnOnClick() {
				setCourseItemDelete(position);
			}

			@Override
			public void cancelBtnOnClick() {

			}
		});
		builder.show();
	}
	/**
	 * The deletion state is saved before the item is removed, so the stored record keeps the mark
	 * after it leaves this list. notifyDataSetChanged then redraws with later rows shifted up:
	 * deleting position 1 of three items moves the old position 2 to position 1.
	 */
	private void setCourseItemDelete(int position){
		CourseItem item = mCourseItems.get(position);
		item.setUpdateState("3");
		CourseDataHandler.save(mContext, item);
		//修改更改状态
		CourseHandler.setStatusIsUpDate(mContext);
		remove(position);
		notifyDataSetChanged();
	}
}
