/*
 * Shows a list of maps as detail rows, each a horizontal pair of text views built in code, with
 * the map's "title" value followed by its "tip" value. getView builds a row only when no recycled
 * view is offered and stores the two text views in a ViewHolder tag. On reuse it reads them back
 * from that tag before filling in the current item.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 图书详情：每行一项，"title" 为名称，"tip" 为内容
 */
public class LibraryQueryResultsDetailAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Used as given and never checked, so it must not be null: getCount and getView read it
	 * directly.
	 */
	private List<Map<String, Object>> mData;

	public LibraryQueryResultsDetailAdapter(Context context, List<Map<String, Object>> data) {
		mContext = context;
		mData = data;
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
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Ten density-independent pixels converted to device pixels and truncated: density 1.5
			// gives 15, density 0.75 gives 7.
			int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.title = new TextView(mContext);
			holder.tip = new TextView(mContext);
			row.addView(holder.title);
			row.addView(holder.tip);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = mData.get(position);
		// String.valueOf turns a missing key or a null value into the text "null".
		holder.title.setText(String.valueOf(item.get("title")));
		holder.tip.setText(String.valueOf(item.get("tip")));
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView tip;
	}
}
