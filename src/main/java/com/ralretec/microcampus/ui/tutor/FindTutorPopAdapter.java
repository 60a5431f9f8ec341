/*
 * Feeds the tutor filter pop-up lists from six separate lists: trans, subject and area, plus a
 * child list for each. Each setter stores its list and sets flag to a matching key, so getCount
 * and getView show only the list set most recently. Before any setter is called, flag is empty and
 * the count is 0. type is fixed at construction and picks the row layout and background: "trans"
 * and "root" use the left item layout, and any other value uses the right one. Only in "root" mode
 * does setSelectedPosition highlight a row.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.tutor.model.CityArea;
import com.ralretec.microcampus.ui.tutor.model.TutorAreaDto;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.microcampus.ui.tutor.model.TutorSubjectDto;
import com.ralretec.microcampus.ui.tutor.model.TutorTrans;
import com.ralretec.microcampus.ui.tutor.model.TutorTransDto;

import java.util.ArrayList;
import java.util.List;

public class FindTutorPopAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String flag;

	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;
	private List<TutorTransDto> trans = new ArrayList<TutorTransDto>();
	private List<TutorSubjectDto> subjects = new ArrayList<TutorSubjectDto>();
	private List<TutorAreaDto> areas = new ArrayList<TutorAreaDto>();
	
	private List<CityArea> childAreas = new ArrayList<CityArea>();
	private List<TutorSubject> childSubjet = new ArrayList<TutorSubject>();
	private List<TutorTrans> tutorTrans = new ArrayList<TutorTrans>();
	private String type;

	public FindTutorPopAdapter(Context context,String type) {
		flag = "";
		mInflater = LayoutInflater.from(context);
		this.type = type;
	}
	
	/**
	 * The list is redrawn so getView can apply the highlight to the given row.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the size of the list that flag names; an unrecognized flag gives 0.
		int result = flag.equals("subject") ? subjects.size()
				: flag.equals("area") ? areas.size()
						: flag.equals("trans") ? trans.size()
								: flag.equals("subject_child") ? childSubjet.size() 
										: flag.equals("area_child")?childAreas.size() : 
											flag.equals("trans_child") ? tutorTrans.size():0;
		return result;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			// Layout and base background are chosen only when a new row is inflated. Recycled rows
			// keep them, and type never changes for an adapter.
			if(type.equals("trans")){
				convertView = mInflater.inflate(R.layout.find_tutor_left_item,
						null);
				convertView.setBackgroundResource(R.drawable.bg_tutor_item_selector);
			}else if(type.equals("root")){
				convertView = mInflater.inflate(R.layout.find_tutor_left_item,
						null);
				convertView.setBackgroundResource(R.drawable.bg_tutor_item_left_selector);
			}else{
				convertView = mInflater.inflate(R.layout.find_tutor_right_item,
						null);
			}
			
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text_root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (flag.equals("subject")){
			holder.text.setText(subjects.get(position).getEducationName());
		}else if(flag.equals("area")){
			holder.text.setText(areas.get(position).getCityName());
		}else if(flag.equals("trans")){
			holder.text.setText(trans.get(position).getTransName());
		}else if(flag.equals("subject_child")){
			holder.text.setText(childSubjet.get(position).getSubjectName());
		}else if(flag.equals("area_child")){
			holder.text.setText(childAreas.get(position).getAreaName());
		}else if(flag.equals("trans_child")){
			holder.text.setText(tutorTrans.get(position).getTrans());
		}
		// In root mode the highlight is used once: the matching row gets the selected background
		// and selectedPosition resets to -1. For example, after setSelectedPosition(2), row 2 is
		// highlighted on its next draw, and a later redraw shows the normal background.
		if(type.equals("root")){
			if (selectedPosition == position) {
				selectedPosition = -1;
				convertView.setBackgroundResource(R.drawable.bg_tutor_item_right);
			} else {
				convertView.setBackgroundResource(R.drawable.bg_tutor_item_left_selector);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView text;

	}
	
	/**
	 * Each setter keeps the passed list reference, not a copy, and switches flag so the adapter
	 * shows this list.
	 */
	public void setTrans(List<TutorTransDto> trans) {
		flag = "trans";
		this.trans = trans;
		notifyDataSetChanged();
	}
	
	public List<TutorTransDto> getTrans(){
		return trans;
	}
	
	public void setSubjects(List<TutorSubjectDto> subjects) {
		this.subjects = subjects;
		flag = "subject";
		notifyDataSetChanged();
	}

	public List<TutorSubjectDto> getSubjects() {
		return subjects;
	}

	public void setAreas(List<TutorAreaDto> areas) {
		this.areas = areas;
		flag = "area";
		notifyDataSetChanged();
	}

	public List<TutorAreaDto> getAreas() {
		return areas;
	}
	
	public List<CityArea> getChildAreas() {
		return childAreas;
	}
	
	public void setChildAreas(List<CityArea> childAreas) {
		this.childAreas = childAreas;
		flag = "area_child";
		notifyDataSetChanged();
	}
	
	public void setChildTrans(List<TutorTrans> tutorTrans) {
		this.tutorTrans = tutorTrans;
		flag = "trans_child";
		notifyDataSetChanged();
	}
	
	
	public List<TutorTrans> getChildTrans() {
		return tutorTrans;
	}
	
	public List<TutorSubject> getChildSubjet() {
		return childSubjet;
	}
	
	public void setChildSubjet(List<TutorSubject> childSubjet) {
		this.childSubjet = childSubjet;
		flag = "subject_child";
		notifyDataSetChanged();
	}
	

}
