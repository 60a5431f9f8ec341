/*
 * Feeds a grid with one centered TextView per JdEmptyRoomJson, showing the room name. Views are
 * created in code and reused when the recycled view is a TextView.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 空教室查询结果的网格，每格一间教室
 */
public class JdEmptyRoomResultAdapter extends BaseAdapter {
	private Context mContext;
	private List<JdEmptyRoomJson> mList;

	public JdEmptyRoomResultAdapter(Context context, List<JdEmptyRoomJson> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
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
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			// Converts 8dp to whole pixels; at a density of 1.5 that is 12 px.
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
		}
		textView.setText(mList.get(position).getRoomName());
		return textView;
	}
}
