/*
 * List adapter over the course entries shown by ClassCommentsActivity, one row per course, using
 * the row position as the item id.
 */
package com.ralretec.microcampus.ui.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ClassCommentsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CommentJson> mCommentJsons;

	public List<CommentJson> getCommentData() {
		return mCommentJsons;
	}

	/**
	 * Replaces the list reference and asks the list view to redraw; ClassCommentsActivity calls
	 * this when its course data changes.
	 */
	public void setData(List<CommentJson> myClassJsons) {
		mCommentJsons = myClassJsons;
		notifyDataSetChanged();
	}

	public ClassCommentsAdapter(Context context, List<CommentJson> commentJsons) {
		mInflater = LayoutInflater.from(context);
		mCommentJsons = commentJsons;
	}

	@Override
	public int getCount() {
		return mCommentJsons.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentJsons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's course, teacher and rated-marker views for reuse.
	 */
	class ViewHolder {
		TextView course;
		TextView teacher;
		ImageView isComment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
