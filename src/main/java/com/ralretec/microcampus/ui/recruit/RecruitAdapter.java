/*
 * Adapts a list of recruitment groups, each with its own list of entries, to an
 * ExpandableListView. Counts and items come straight from mData and each group's
 * getRecruitJsonList. Group and child views are inflated once and reused through holder tags.
 * Spacer views are toggled by position to separate the first group and the children.
 */
package com.ralretec.microcampus.ui.recruit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.List;

/**
 * 校园招聘的adapter
 *
 */
public class RecruitAdapter extends BaseExpandableListAdapter{

	private LayoutInflater mInflater;
	/**
	 * Must be set with setList before the list view queries the adapter, because every count and
	 * view method indexes into it.
	 */
	private List<RecruitKindJson> mData;
	
	public RecruitAdapter(Context context){
		mInflater = LayoutInflater.from(context);
	}
	
	public void setList(List<RecruitKindJson> data){
		mData = data;
	}
	
	public List<RecruitKindJson> getList(){
		return mData;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getRecruitJsonList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).getRecruitJsonList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are the positions themselves (getGroupId, getChildId), so they are stable only
		// while the list is not replaced.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recruit_group, null);
			groupHolder = new GroupViewHolder();
			groupHolder.date = (TextView) convertView.findViewById(R.id.textview_recruit_group_date);
			groupHolder.emptyTop1 = (TextView) convertView.findViewById(R.id.text_recruit_group_empty_top1);
			groupHolder.emptyTop2 = (TextView) convertView.findViewById(R.id.text_recruit_group_empty_top2);
			
			convertView.setTag(groupHolder);
		}else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}	
		
		groupHolder.date.setText(mData.get(groupPosition).getDate());
		// Only the first group shows emptyTop1, and every later group shows emptyTop2. Both
		// branches set both views because group views are recycled.
		if (groupPosition == 0) {
			groupHolder.emptyTop1.setVisibility(View.VISIBLE);
			groupHolder.emptyTop2.setVisibility(View.GONE);
		} else {
			groupHolder.emptyTop1.setVisibility(View.GONE);
			groupHolder.emptyTop2.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recruit_child, null);

			childHolder = new ChildViewHolder();
			childHolder.title = (TextView) convertView.findViewById(R.id.textview_recruit_child_title);
			childHolder.place = (TextView) convertView.findViewById(R.id.textview_recruit_child_place);
			childHolder.emptyTop = (TextView) convertView.findViewById(R.id.text_recruit_empty_top);
			childHolder.emptyBottom = (TextView) convertView.findViewById(R.id.text_recruit_empty_bottom);
			
			convertView.setTag(childHolder);
		}else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		
		childHolder.title.setText(mData.get(groupPosition).getRecruitJsonList().get(childPosition).getTitle());
		// An empty place falls back to a fixed text pointing to the details page.
		if (TextUtils.isEmpty(mData.get(groupPosition).getRecruitJsonList().get(childPosition).getPlace())) {
			childHolder.place.setText("见详情");
		}else {
			childHolder.place.setText(mData.get(groupPosition).getRecruitJsonList().get(childPosition).getPlace());
		}
		
		// Spacers depend on position: the first child shows both, the last child hides both, and
		// the ones between show only the bottom one. With three children, 0 shows top and bottom,
		// 1 shows bottom and 2 shows none. A group with one child takes the first branch.
		if (childPosition == 0) {
			childHolder.emptyTop.setVisibility(View.VISIBLE);
			childHolder.emptyBottom.setVisibility(View.VISIBLE);
		} else if(childPosition == mData.get(groupPosition).getRecruitJsonList().size() - 1){
			childHolder.emptyTop.setVisibility(View.GONE);
			childHolder.emptyBottom.setVisibility(View.GONE);
		} else {
			childHolder.emptyTop.setVisibility(View.GONE);
			childHolder.emptyBottom.setVisibility(View.VISIBLE);
		}	
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class GroupViewHolder {
		TextView date;
		TextView emptyTop1;
		TextView emptyTop2;
	}
	
	class ChildViewHolder {
		TextView title;
		TextView place;
		TextView emptyTop;
		TextView emptyBottom;
	}
}
