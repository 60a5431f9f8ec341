/*
 * List adapter over the score items of a single course, using the row position as the item id.
 */
package com.ralretec.microcampus.ui.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ClassCommentAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * The same list that ClassCommentActivity edits in place.
	 */
	private List<ClassCommentScoreJson> mScoreJsons;

	public List<ClassCommentScoreJson> getScoreData() {
		return mScoreJsons;
	}

	/**
	 * ClassCommentActivity passes the same list it has just changed, so this call mainly serves to
	 * make the rows redraw with the new score.
	 */
	public void setScoreData(List<ClassCommentScoreJson> scoreJsons) {
		mScoreJsons = scoreJsons;
		notifyDataSetChanged();
	}

	public ClassCommentAdapter(Context context, List<ClassCommentScoreJson> scoreJsons) {
		mInflater = LayoutInflater.from(context);
		mScoreJsons = scoreJsons;
	}

	@Override
	public int getCount() {
		return mScoreJsons.size();
	}

	@Override
	public Object getItem(int position) {
		return mScoreJsons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row's views so that a recycled row does not need to look them up again.
	 */
	public class ViewHolder {
		TextView name;
		TextView score;
		TextView status;
		LinearLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
	}

}
