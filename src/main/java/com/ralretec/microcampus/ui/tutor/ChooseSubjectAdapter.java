/*
 * Backs one group's subject grid: each cell shows a subject name and takes the selected background
 * when its id is in the selection list. Both lists are kept by reference rather than copied, so
 * picks added or removed by the owning activity show on the next getView.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubjectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TutorSubject> subjects = new ArrayList<TutorSubject>();
	private List<TutorSubject> selectSubjects = new ArrayList<TutorSubject>();

	public ChooseSubjectAdapter(Context context,List<TutorSubject> datas,List<TutorSubject> selectSubjects) {
		mInflater = LayoutInflater.from(context);
		this.subjects = datas;
		this.selectSubjects = selectSubjects;
	}
	
	/**
	 * Returns the live list, which the click handler indexes by position to find the tapped
	 * subject.
	 */
	public List<TutorSubject> getSubjects() {
		return subjects;
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since subjects have no stable row id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.find_tutor_choose_subject_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text_subject);	
			// The background from inflation is stored once per new cell, so a recycled cell can be
			// reset to it before the selection check runs.
			holder.background = convertView.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TutorSubject subject = subjects.get(position);
		holder.text.setText(subject.getSubjectName());
		// A cell is highlighted when its id matches any selected id. Otherwise it keeps the
		// background it was inflated with.
		convertView.setBackgroundDrawable(holder.background);
		for(TutorSubject _subject : selectSubjects){
			if(_subject.getId() == subject.getId()){
				convertView.setBackgroundResource(R.drawable.bg_tutor_subject_item_selected);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView text;
		Drawable background;
	}

}
