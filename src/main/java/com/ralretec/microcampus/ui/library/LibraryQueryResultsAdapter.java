/*
 * Shows book search results as two-line rows, with the name above the author, using the platform's
 * simple_list_item_2 layout. A new search clears the list, and each further page is appended.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书检索结果：每行显示书名和作者，翻页结果接在后面
 */
public class LibraryQueryResultsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<QueryBook> mList;

	public LibraryQueryResultsAdapter(Context context, List<QueryBook> list) {
		mInflater = LayoutInflater.from(context);
		// The given list is held as the same object, so outside changes show up here; null starts
		// a fresh empty list.
		mList = list == null ? new ArrayList<QueryBook>() : list;
	}

	public List<QueryBook> getList() {
		return mList;
	}

	/**
	 * 新的检索开始时清空上次的结果
	 */
	public void removeAllData() {
		mList.clear();
		// Clearing refreshes the view at once, while addList leaves the refresh to the caller.
		notifyDataSetChanged();
	}

	public void addList(List<QueryBook> list) {
		if (list != null) {
			// A null page is ignored.
			mList.addAll(list);
		}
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
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		QueryBook book = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(book.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(book.getAuthor());
		return convertView;
	}
}
