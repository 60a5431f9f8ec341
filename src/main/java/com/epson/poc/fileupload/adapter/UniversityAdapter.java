/*
 * Lists universities by name in a spinner, reusing row views and caching the single name TextView
 * in a holder stored in the row's tag.
 */
package com.epson.poc.fileupload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.vo.UniversityInfo;

import java.util.ArrayList;

public class UniversityAdapter extends BaseAdapter {
	private ArrayList<UniversityInfo> universityList;
	private Context context;

	/**
	 * Stores the given list itself; getCount and getItem read it on each call.
	 */
	public UniversityAdapter(ArrayList<UniversityInfo> list, Context context) {
		this.universityList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return universityList.size();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return universityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UniversityInfo universityInfo = universityList.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);

		ViewHolder holder;
		// Inflates and tags a new row only when none is recycled; otherwise the holder comes back
		// from the tag, so every row must carry one.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(ResourceIds.getKprint_layout_university_spinner_item(), null);
			holder.nameView = (TextView) convertView.findViewById(ResourceIds.getKprint_UniversityAdapter_name());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(universityInfo.getName());

		return convertView;
	}

	/**
	 * Keeps the row's name view so findViewById runs once per inflated row.
	 */
	private final class ViewHolder {
		private TextView nameView;
	}
}
