/*
 * Binds a list of JobItem to list rows, showing each entry's title and date. The adapter keeps the
 * list it was given rather than a copy, so getData and setOldData act on the caller's own list.
 * That same list is the one JobItemClickListener and LoadMoreClickListener read.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.List;

public class JobListAdapter extends BaseAdapter {
	private static final String TAG = JobListAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private List<JobItem> data;

	public JobListAdapter(Context context, List<JobItem> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id is not stable once items are added in front.
		return position;
	}

	/**
	 * Appends to the current list without calling notifyDataSetChanged, so the caller must refresh
	 * the list view afterwards.
	 */
	public void setOldData(List<JobItem> oldData) {
		data.addAll(oldData);
	}
	
	public List<JobItem> getData(){
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobViewHolder holder;
		// Rows are recycled: a new row is inflated and its TextViews cached in a holder tag only
		// when no old view is passed in. Both fields are then always overwritten, so no stale text
		// survives reuse.
		if (convertView == null) {
			holder = new JobViewHolder();
			convertView = inflater.inflate(R.layout.job_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.job_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.job_time);

			convertView.setTag(holder);
		} else {
			holder = (JobViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(data.get(position).getTitle());
		holder.dateView.setText(data.get(position).getDate());
		return convertView;
	}

	class JobViewHolder {
		TextView titleView;
		TextView dateView;
	}
}
