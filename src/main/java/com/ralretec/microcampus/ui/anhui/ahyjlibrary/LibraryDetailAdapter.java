/*
 * An adapter over a growing list of items, each row showing the title in a simple_list_item_1
 * view. addData appends to the same list, and the caller then calls notifyDataSetChanged for the
 * view to refresh.
 */
package com.ralretec.microcampus.ui.anhui.ahyjlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目下的信息列表，每行显示标题；加载更多的结果接在后面
 */
public class LibraryDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<LibraryItemJson> mData;

	public LibraryDetailAdapter(Context context, List<LibraryItemJson> data) {
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty ArrayList, so getCount and addData never meet null. A
		// non-null list is kept as given and must support addAll.
		mData = data == null ? new ArrayList<LibraryItemJson>() : data;
	}

	public List<LibraryItemJson> getData() {
		return mData;
	}

	public void addData(List<LibraryItemJson> data) {
		// A null batch is ignored and leaves the rows as they are.
		if (data != null) {
			mData.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position).getTitle());
		return convertView;
	}
}
