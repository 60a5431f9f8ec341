/*
 * Fills list rows from a list of maps. Each row is inflated or recycled, and for every index i the
 * value under key from[i] is written into the TextView whose id is to[i].
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 黄页号码列表：按 from 中的键取值，填入 to 中对应 id 的文本控件；setData 可换一组号码
 */
public class SimpleYellowPageNumberAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;

	public SimpleYellowPageNumberAdapter(Context context, List<Map<String, Object>> data,
			int resource, String[] from, int[] to) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
	}

	public void setData(List<Map<String, Object>> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows nothing instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is offered; otherwise it inflates without attaching,
		// because the list view adds the row itself.
		View view = convertView != null ? convertView : mInflater.inflate(mResource, parent, false);
		Map<String, Object> item = mData.get(position);
		// The from and to arrays are read pairwise by index, so from needs at least as many keys
		// as to has ids.
		for (int i = 0; i < mTo.length; i++) {
			View v = view.findViewById(mTo[i]);
			// Ids that are absent or do not name a TextView are skipped. A missing key or a null
			// value yields an empty text, which also clears stale text on a recycled row.
			if (v instanceof TextView) {
				Object value = item.get(mFrom[i]);
				((TextView) v).setText(value == null ? "" : value.toString());
			}
		}
		return view;
	}
}
