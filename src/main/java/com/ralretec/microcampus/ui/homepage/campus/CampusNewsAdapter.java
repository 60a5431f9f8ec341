/*
 * Binds a list of CampusNews to rows showing each item's title and date. The first inflation of a
 * row stores a ViewHolder in its tag, and recycled rows fetch it back instead of looking up views
 * again.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.ArrayList;

public class CampusNewsAdapter extends BaseAdapter {

	class ViewHolder {
		TextView title;
		TextView date;
	}

	private ArrayList<CampusNews> campusNews = new ArrayList<CampusNews>();
	private LayoutInflater mInflater;

	public CampusNewsAdapter(Context context, ArrayList<CampusNews> news) {
		campusNews = news;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Clears the old list before swapping references. Because the constructor keeps the caller's
	 * list, this also empties the caller's list. It does not call notifyDataSetChanged, so the
	 * caller must.
	 */
	public void setCampusNews(ArrayList<CampusNews> news) {
		this.campusNews.clear();
		this.campusNews = news;
	}

	@Override
	public int getCount() {
		return campusNews.size();
	}

	@Override
	public Object getItem(int position) {
		return campusNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.campus_news_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.campus_news_title);
			holder.date = (TextView) convertView.findViewById(R.id.campus_news_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty title is set to "" so a recycled row never keeps an earlier item's text.
		// The date is handled the same way.
		if (!TextUtils.isEmpty(campusNews.get(position).getNewsTitle())) {
			holder.title.setText(campusNews.get(position).getNewsTitle());
		} else {
			holder.title.setText("");
		}

		if (!TextUtils.isEmpty(campusNews.get(position).getNewsDate())) {
			holder.date.setText(campusNews.get(position).getNewsDate());
		} else {
			holder.date.setText("");
		}
		return convertView;
	}

}
