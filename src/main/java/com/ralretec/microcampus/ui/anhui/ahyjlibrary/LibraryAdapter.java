/*
 * A list adapter that shows each column's name in a platform simple_list_item_1 row, reusing the
 * row view when one is passed in.
 */
package com.ralretec.microcampus.ui.anhui.ahyjlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 图书馆信息的栏目列表，每行显示栏目名称
 */
public class LibraryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<LibraryModuleJson> mData;

	public LibraryAdapter(Context context, List<LibraryModuleJson> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	public List<LibraryModuleJson> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView index the data directly and rely on
		// positions staying below getCount.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; the column's own id is read through getData when a row
		// is clicked.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position).getName());
		return convertView;
	}
}
