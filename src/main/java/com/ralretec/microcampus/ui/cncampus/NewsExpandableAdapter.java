/*
 * Backs an expandable list of titled groups, each with a list of text children, taken from two
 * parallel arrays. Group and child row views are reused through holder objects stored in each
 * view's tag. Divider and background visibility depend on the row's position and on whether a
 * group is expanded.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;

public class NewsExpandableAdapter extends BaseExpandableListAdapter {

	private String[] groups;
	/**
	 * children[i] lists the children of groups[i], so it needs at least groups.length rows, or
	 * getChildrenCount will index past its end.
	 */
	private String[][] children;

	private LayoutInflater mInflater;

	public NewsExpandableAdapter(String[] groups, String[][] children, Context ctx) {
		this.groups = groups;
		this.children = children;
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Ids are plain positions, yet hasStableIds reports true, so ids stay valid only while the
	 * arrays are not replaced.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastchild, View convertView,
			ViewGroup parent) {
		ViewChildHolder viewChildHoder;

		if (convertView == null) {
			// Inflated without a parent, so layout parameters from the root of the item layout are
			// not applied.
			convertView = mInflater.inflate(R.layout.new_child_list_item, null);
			viewChildHoder = new ViewChildHolder();
			viewChildHoder.childTitle = (TextView) convertView.findViewById(R.id.textview_payment_record_child_title);
			viewChildHoder.divider = (TextView) convertView.findViewById(R.id.divider);

			viewChildHoder.chileDividerTop = (ImageView) convertView.findViewById(R.id.payment_record_child_divider_top);
			viewChildHoder.top_content_rl = (RelativeLayout) convertView.findViewById(R.id.top_content);
			viewChildHoder.arrow_img = (ImageView) convertView.findViewById(R.id.image);
			viewChildHoder.dividerbottom = (ImageView) convertView.findViewById(R.id.divider_bottom);
			convertView.setTag(viewChildHoder);
		} else {
			viewChildHoder = (ViewChildHolder) convertView.getTag();
		}
		// Only the first child of a group shows the top divider.
		if (childPosition != 0) {
			viewChildHoder.chileDividerTop.setVisibility(View.GONE);
			viewChildHoder.dividerbottom.setVisibility(View.VISIBLE);
		} else
			viewChildHoder.chileDividerTop.setVisibility(View.VISIBLE);
		// Runs for every child, because the else covers only the line above it.
		viewChildHoder.dividerbottom.setVisibility(View.VISIBLE);

		// The last child gets the bottom background and its own divider; all other children get
		// the middle background without it.
		if (isLastchild) {
			viewChildHoder.top_content_rl.setBackgroundResource(R.drawable.list_item_bg_selector_bottom);
			viewChildHoder.divider.setVisibility(View.VISIBLE);
		} else {
			viewChildHoder.top_content_rl.setBackgroundResource(R.drawable.list_item_bg_selector_mid);
			viewChildHoder.divider.setVisibility(View.GONE);
		}
		viewChildHoder.arrow_img.setVisibility(View.VISIBLE);

		viewChildHoder.childTitle.setText(getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	/**
	 * Caches the child row views on the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewChildHolder {
		TextView childTitle;
		TextView childValue;
		TextView divider;
		RelativeLayout top_content_rl;
		ImageView chileDivider;
		ImageView dividerbottom;
		ImageView chileDividerTop;
		ImageView arrow_img;
	}

	/**
	 * Only calls the superclass; the collapsed look comes from getGroupView, where isExpanded is
	 * false.
	 */
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewGroupHolder viewGroupHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.payment_record_group, null);
			viewGroupHolder = new ViewGroupHolder();
			viewGroupHolder.groupTitle = (TextView) convertView.findViewById(R.id.textview_payment_record_group_title);
			viewGroupHolder.groupIndicator = (ImageView) convertView.findViewById(R.id.expand_indicator);
			viewGroupHolder.groupbg = (RelativeLayout) convertView.findViewById(R.id.payment_record_group_bg_rl);

			viewGroupHolder.divider = (TextView) convertView.findViewById(R.id.divider);
			viewGroupHolder.topDivider = (TextView) convertView.findViewById(R.id.top_divider_hint);
			convertView.setTag(viewGroupHolder);
		} else {
			viewGroupHolder = (ViewGroupHolder) convertView.getTag();
		}
		// An expanded group hides its divider and swaps the indicator, so the divider shows only
		// under collapsed groups.
		if (isExpanded) {
			viewGroupHolder.divider.setVisibility(View.GONE);
			viewGroupHolder.groupIndicator.setBackgroundResource(R.drawable.expand_indicator_close);
		} else {
			viewGroupHolder.divider.setVisibility(View.VISIBLE);
			viewGroupHolder.groupIndicator.setBackgroundResource(R.drawable.expand_indicator_open);

		}
		// Only the first group shows the top divider.
		if (groupPosition == 0)
			viewGroupHolder.topDivider.setVisibility(View.VISIBLE);
		else
			viewGroupHolder.topDivider.setVisibility(View.GONE);
		viewGroupHolder.groupbg.setBackgroundResource(R.drawable.public_list_item_bg_normal1);
		viewGroupHolder.groupTitle.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	static class ViewGroupHolder {

		TextView groupTitle;
		TextView divider;
		RelativeLayout groupbg;
		ImageView groupIndicator;
		TextView topDivider;
	}

}
