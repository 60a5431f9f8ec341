/*
 * Feeds a ListView with NewsCategory items, one row per item, showing its title in the platform's
 * simple one-line layout. The list can be appended to for paging.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表：每行显示一条新闻的标题
 */
public class NewsDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<NewsCategory> mData;

	public NewsDetailAdapter(Context context, List<NewsCategory> data) {
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount and addData never meet null. A given list
		// is kept by reference, so changes made through it elsewhere show up here.
		mData = data == null ? new ArrayList<NewsCategory>() : data;
	}

	public List<NewsCategory> getData() {
		return mData;
	}

	/**
	 * 加载更多：追加到列表末尾
	 */
	public void addData(List<NewsCategory> data) {
		if (data != null) {
			// Only appends and never calls notifyDataSetChanged, so the list redraws only when the
			// caller triggers it.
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
		// The position doubles as the id, so an id follows the row, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only a missing one is inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position).getTitle());
		return convertView;
	}
}
