/*
 * Shows hot topics as one-line rows using the platform's simple_list_item_1 layout, with one title
 * per row. setList replaces the data, and getList exposes the same list.
 */
package com.ralretec.microcampus.ui.jdhottips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点话题列表，每行显示标题
 */
public class HotTopicsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<HotTopicsJson> mList = new ArrayList<HotTopicsJson>();

	public HotTopicsAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public List<HotTopicsJson> getList() {
		return mList;
	}

	public void setList(List<HotTopicsJson> list) {
		// A null list becomes a new empty list, so getCount always has a list to read. The caller
		// must call notifyDataSetChanged itself.
		mList = list == null ? new ArrayList<HotTopicsJson>() : list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are; only their text1 title is reset.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getTitle());
		return convertView;
	}
}
