/*
 * Shows second-hand trade posts as one-line title rows. The list can be replaced, extended at the
 * end with older posts, or extended at the front with newer ones.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手交易列表，每行显示标题
 */
public class SecTradeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SecTradeJson> mList = new ArrayList<SecTradeJson>();

	public SecTradeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public List<SecTradeJson> getList() {
		return mList;
	}

	public void setList(List<SecTradeJson> list) {
		// None of the list methods call notifyDataSetChanged, so the caller must do so after each
		// change.
		mList = list == null ? new ArrayList<SecTradeJson>() : list;
	}

	/**
	 * 加载更多得到的较早信息，接在列表末尾
	 */
	public void addListOld(List<SecTradeJson> list) {
		if (list != null) {
			// A null list is ignored, and the held list must be modifiable for addAll to work.
			mList.addAll(list);
		}
	}

	/**
	 * 下拉刷新得到的较新信息，放在列表前面
	 */
	public void addListNew(List<SecTradeJson> list) {
		if (list != null) {
			// Inserting at index 0 keeps the given order: adding [A, B] to [C] gives [A, B, C].
			mList.addAll(0, list);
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
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getTitle());
		return convertView;
	}
}
