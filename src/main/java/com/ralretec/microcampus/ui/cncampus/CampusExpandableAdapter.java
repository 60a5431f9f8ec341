/*
 * Supplies a two-level expandable list from an array of group titles and a per-group array of
 * child titles. getGroupCount and getChildrenCount size the list from these arrays. getGroupView
 * and getChildView inflate a row once and cache its subviews in a holder stored as the view's tag.
 * They then restyle dividers, backgrounds and the expand indicator from the row's position and
 * expanded state.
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

public class CampusExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private String[] groupTitles;
	/**
	 * Indexed first by group position, so it needs at least as many rows as groupTitles has
	 * entries; each row's length is that group's child count.
	 */
	private String[][] childTitles;
	/**
	 * The arrays are kept as given, not copied, so changes made to them later affect what the
	 * adapter reports.
	 */
	public CampusExpandableAdapter (String[] groupTitles,String[][] childTitles,Context context){
		this.groupTitles=groupTitles;
		this.childTitles=childTitles;
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Ids are plain positions, unique only within their group, yet hasStableIds reports true.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return childTitles[groupPosition].length;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}
	@Override
	public int getGroupCount() {
		return groupTitles.length;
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
		return childTitles[groupPosition][childPosition];
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The holder is built only for a freshly inflated row; a recycled row brings its holder
		// back through its tag.
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_child_list_item, null);
			holder = new ChildViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textview_payment_record_child_title);
			holder.divider = (TextView) convertView.findViewById(R.id.divider);
			holder.dividerTop = (ImageView) convertView.findViewById(R.id.payment_record_child_divider_top);
			holder.topContent= (RelativeLayout) convertView.findViewById(R.id.top_content);
			holder.image=(ImageView) convertView.findViewById(R.id.image);
			holder.dividerBottom = (ImageView) convertView.findViewById(R.id.divider_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// A recycled view keeps whatever a previous position set, so both branches set every
		// visibility. Only a group's first child shows the top divider, while every child shows
		// the bottom divider.
		if(childPosition!=0){
			holder.dividerTop.setVisibility(View.GONE);
			holder.dividerBottom.setVisibility(View.VISIBLE);
		}else{
			holder.dividerTop.setVisibility(View.VISIBLE);
			holder.dividerBottom.setVisibility(View.VISIBLE);
		}
		// With three children, child 0 shows the top divider and the middle background, child 1
		// only the middle background, and child 2 the bottom background plus the trailing divider.
		// A single child is both first and last, so it gets the top divider and the bottom
		// background.
		if(isLastChild){
			holder.topContent.setBackgroundResource(R.drawable.list_item_bg_selector_bottom);
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.topContent.setBackgroundResource(R.drawable.list_item_bg_selector_mid);
			holder.divider.setVisibility(View.GONE);
		}
		holder.image.setVisibility(View.VISIBLE);
		holder.title.setText(getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payment_record_group, null);
			holder = new GroupViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textview_payment_record_group_title);
			holder.expandIndicator = (ImageView) convertView.findViewById(R.id.expand_indicator);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.payment_record_group_bg_rl);
			holder.divider = (TextView) convertView.findViewById(R.id.divider);
			holder.topDivider=(TextView) convertView.findViewById(R.id.top_divider_hint);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// An expanded group hides its divider and shows the close indicator; a collapsed one shows
		// the divider and the open indicator.
		if (isExpanded) {
			holder.divider.setVisibility(View.GONE);
			holder.expandIndicator.setBackgroundResource(R.drawable.expand_indicator_close);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.expandIndicator.setBackgroundResource(R.drawable.expand_indicator_open);
		}
		// Only the first group shows the top divider; it is set both ways so recycled views are
		// reset.
		if(groupPosition==0){
			holder.topDivider.setVisibility(View.VISIBLE);
		}else{
			holder.topDivider.setVisibility(View.GONE);
		}
		holder.background.setBackgroundResource(R.drawable.public_list_item_bg_normal1);
		holder.title.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	/**
	 * Caches a group row's subviews so findViewById runs once per inflated view.
	 */
	class GroupViewHolder {
		TextView title;
		TextView divider;
		ImageView expandIndicator;
		RelativeLayout background;
		TextView topDivider;
	}

	/**
	 * Caches a child row's subviews; it is filled once, when the row is inflated.
	 */
	class ChildViewHolder {
		TextView title;
		TextView divider;
		ImageView dividerTop;
		ImageView dividerBottom;
		RelativeLayout topContent;
		ImageView image;
	}
}
