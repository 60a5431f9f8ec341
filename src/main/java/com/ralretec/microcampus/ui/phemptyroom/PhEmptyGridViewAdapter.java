/*
 * Grid cells for a list of PhEmptyRoomTypeJson options, each cell a centered TextView showing the
 * option's name. A null list gives an empty grid.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 空教室查询条件的选项网格，每格显示一个选项名称
 */
public class PhEmptyGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<PhEmptyRoomTypeJson> mList;

	public PhEmptyGridViewAdapter(Context context, List<PhEmptyRoomTypeJson> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
		TextView textView;
		// A recycled view is reused only if it is a TextView; anything else, including null, gets
		// a fresh cell.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			// Eight dp in pixels, truncated: density 2 gives 16, density 3 gives 24.
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
		}
		textView.setText(mList.get(position).getName());
		return textView;
	}
}
