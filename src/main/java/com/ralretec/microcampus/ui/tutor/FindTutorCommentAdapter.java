/*
 * Backs a list of tutor trade comments, one row per TutorTradeItemDTO, showing the user name, the
 * comment text and a rating drawn as up to five full or half star images. Rows are recycled
 * through a ViewHolder kept in the view's tag, so getView resets every view it touches before
 * filling it. addNewData swaps in a new list and addMoreData appends to the current one, and both
 * refresh the list.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsalio.cop.domain.TutorTradeitem;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeItemDTO;

import com.ralretec.microcampus.R;

import java.util.List;

public  class FindTutorCommentAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflate;
	/**
	 * Holds the caller's list by reference; addMoreData adds into whatever list was last passed
	 * in.
	 */
	List<TutorTradeItemDTO> mlist;
	 Context context;

	FindTutorCommentAdapter(Context context, List<TutorTradeItemDTO> list) {
		mLayoutInflate = LayoutInflater.from(context);
		mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addNewData(List<TutorTradeItemDTO> list) {
		// Replaces the reference without copying, so later appends go into the caller's list.
		mlist = list;
		notifyDataSetChanged();

	}

	public void addMoreData(List<TutorTradeItemDTO> list) {
	
		mlist.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TutorTradeItemDTO trade;
		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			convertView = mLayoutInflate.inflate(R.layout.activity_findtutor_comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) convertView.findViewById(R.id.text_user_name);
			viewHolder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.text_comment);
			viewHolder.op_star_1 = (ImageView) convertView.findViewById(R.id.iv_star_1);
			viewHolder.op_star_2 = (ImageView) convertView.findViewById(R.id.iv_star_2);
			viewHolder.op_star_3 = (ImageView) convertView.findViewById(R.id.iv_star_3);
			viewHolder.op_star_4 = (ImageView) convertView.findViewById(R.id.iv_star_4);
			viewHolder.op_star_5 = (ImageView) convertView.findViewById(R.id.iv_star_5);
			viewHolder.iv_tab=(ImageView)convertView.findViewById(R.id.iv_tab);
			viewHolder.op_star_5 = (ImageView) convertView.findViewById(R.id.iv_star_5);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		trade = mlist.get(position);
		TutorTradeitem tradeItem = trade.getTutorTradeitem();
		// A null rating, or one of zero or less, hides all five stars; any positive rating shows
		// all five, filled or empty.
		if (tradeItem.getStar() != null && tradeItem.getStar() > 0) {
			// A recycled row may still show a higher rating, so all five stars start empty.
			viewHolder.op_star_1.setImageDrawable(null);
			viewHolder.op_star_2.setImageDrawable(null);
			viewHolder.op_star_3.setImageDrawable(null);
			viewHolder.op_star_4.setImageDrawable(null);
			viewHolder.op_star_5.setImageDrawable(null);
			// Star n turns half when the rating exceeds n-1 and full when it exceeds n-0.5, and
			// later checks overwrite earlier ones. E.g. 3.5 gives stars 1-3 full, star 4 half (3.5
			// is not above 3.5) and star 5 empty. The fifth star is full only at exactly 5, so 4.7
			// shows it half.
			if (tradeItem.getStar() > 0.0) {
				viewHolder.op_star_1.setImageResource(R.drawable.icon_star_half);
			}
			if (tradeItem.getStar() > 0.5) {
				viewHolder.op_star_1.setImageResource(R.drawable.icon_star);
			}
			if (tradeItem.getStar() > 1) {
				viewHolder.op_star_2.setImageResource(R.drawable.icon_star_half);
			}
			if (tradeItem.getStar() > 1.5) {
				viewHolder.op_star_2.setImageResource(R.drawable.icon_star);
			}
			if (tradeItem.getStar() > 2) {
				viewHolder.op_star_3.setImageResource(R.drawable.icon_star_half);
			}
			if (tradeItem.getStar() > 2.5) {
				viewHolder.op_star_3.setImageResource(R.drawable.icon_star);
			}
			if (tradeItem.getStar() > 3) {
				viewHolder.op_star_4.setImageResource(R.drawable.icon_star_half);
			}
			if (tradeItem.getStar() > 3.5) {
				viewHolder.op_star_4.setImageResource(R.drawable.icon_star);
			}
			if (tradeItem.getStar() > 4) {
				viewHolder.op_star_5.setImageResource(R.drawable.icon_star_half);
			}
			if (tradeItem.getStar() == 5) {
				viewHolder.op_star_5.setImageResource(R.drawable.icon_star);
			}
			// Visibility is restored because a recycled row may have been hidden by the branch
			// below.
			viewHolder.op_star_5.setVisibility(View.VISIBLE);
			viewHolder.op_star_4.setVisibility(View.VISIBLE);
			viewHolder.op_star_3.setVisibility(View.VISIBLE);
			viewHolder.op_star_2.setVisibility(View.VISIBLE);
			viewHolder.op_star_1.setVisibility(View.VISIBLE);
		} else  {
			viewHolder.op_star_5.setVisibility(View.GONE);
			viewHolder.op_star_4.setVisibility(View.GONE);
			viewHolder.op_star_3.setVisibility(View.GONE);
			viewHolder.op_star_2.setVisibility(View.GONE);
			viewHolder.op_star_1.setVisibility(View.GONE);
		}
		// Empty names and comments are cleared explicitly so a recycled row's old text does not
		// remain.
		if (!TextUtils.isEmpty(trade.getUserName())) {
			viewHolder.userName.setText(trade.getUserName());
		} else {
			viewHolder.userName.setText("");
		}
		if (!TextUtils.isEmpty(tradeItem.getComments())) {
			viewHolder.comment.setText(tradeItem.getComments());
		} else {
			viewHolder.comment.setText("");
		}
		// Made visible again before the check below, which may hide them, since a recycled row may
		// arrive hidden.
		viewHolder.comment.setVisibility(View.VISIBLE);
		viewHolder.userName.setVisibility(View.VISIBLE);
		viewHolder.iv_tab.setVisibility(View.VISIBLE);
		try {
			// rows from the test-data placeholder user show only the stars
			if (!TextUtils.isEmpty(trade.getUserName())&&trade.getUserName().equals("woshiceshizhedata")) {
				viewHolder.comment.setVisibility(View.GONE);
				viewHolder.userName.setVisibility(View.GONE);
				viewHolder.iv_tab.setVisibility(View.GONE);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		TextView userName;
		LinearLayout parent;
		ImageView startIcon;
		TextView comment;
		ImageView op_star_1;
		ImageView op_star_2;
		ImageView op_star_3;
		ImageView op_star_4;
		ImageView op_star_5;
		ImageView iv_tab;

	}

}
