/*
 * Adapts a list of PaymentRecordData to an expandable list. Each record is a group titled by its
 * date, and its items are the children, each showing a name and a money value. Group and child
 * views are inflated once and then reused through holders kept in the view tag. Every call rebinds
 * text and visibility, so a recycled row keeps nothing from its earlier position. Ids are plain
 * positions.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.List;

public class PaymentRecordAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<PaymentRecordData> mData;

    /**
     * The list is held by reference as given.
     */
    public PaymentRecordAdapter(Context context, List<PaymentRecordData> list) {
        mInflater = LayoutInflater.from(context);
        mData = list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns only the item's money, and getGroup returns only the date rather than the record
        // objects; rows are bound in getGroupView and getChildView instead.
        return mData.get(groupPosition).getItems().get(childPosition).getMoney();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids equal positions, and hasStableIds reports them stable, which holds only while the
        // records list is not reordered or changed.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition).getDate();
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewGroupHolder groupHolder = null;
        // A null convertView means there is nothing to recycle, so the layout is inflated and its
        // subviews are cached in a holder. Otherwise the holder is taken back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.payment_record_group, null);
            groupHolder = new ViewGroupHolder();
            groupHolder.groupTitle = (TextView) convertView
                    .findViewById(R.id.textview_payment_record_group_title);
            groupHolder.groupIndicator = (ImageView) convertView
                    .findViewById(R.id.expand_indicator);
            groupHolder.groupbg = (RelativeLayout) convertView
                    .findViewById(R.id.payment_record_group_bg_rl);
            groupHolder.divider = (TextView) convertView.findViewById(R.id.divider);
            groupHolder.topivider = (TextView) convertView.findViewById(R.id.top_divider_hint);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewGroupHolder) convertView.getTag();
        }
        // Expanded groups hide their divider and show the close indicator, while collapsed groups
        // show both the divider and the open indicator. Both branches set both views, because a
        // recycled row may come from a group in the other state.
        if (isExpanded) {
            groupHolder.divider.setVisibility(View.GONE);
            groupHolder.groupIndicator
                    .setBackgroundResource(R.drawable.expand_indicator_close);
        } else {
            groupHolder.divider.setVisibility(View.VISIBLE);
            groupHolder.groupIndicator
                    .setBackgroundResource(R.drawable.expand_indicator_open);
        }
        // Only the first group shows the top divider: position 0 shows it, and positions 1 and 2
        // hide it.
        if (groupPosition == 0) {
            groupHolder.topivider.setVisibility(View.VISIBLE);
        } else {
            groupHolder.topivider.setVisibility(View.GONE);
        }
        groupHolder.groupTitle.setText(mData.get(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChildHolder childHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.payment_record_child, null);
            childHolder = new ViewChildHolder();
            childHolder.childTitle = (TextView) convertView
                    .findViewById(R.id.textview_payment_record_child_title);
            childHolder.childValue = (TextView) convertView
                    .findViewById(R.id.textview_payment_record_child_value);
            childHolder.divider = (TextView) convertView.findViewById(R.id.divider);
            childHolder.top_content_rl = (RelativeLayout) convertView
                    .findViewById(R.id.top_content);
            childHolder.dividerbottom = (ImageView) convertView.findViewById(R.id.divider_bottom);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewChildHolder) convertView.getTag();
        }
        // Only the last child of a group shows its divider, which marks where the group ends; this
        // is reset on every bind for recycled rows.
        if (isLastChild) {
            childHolder.divider.setVisibility(View.VISIBLE);
        } else {
            childHolder.divider.setVisibility(View.GONE);
        }
        childHolder.childTitle.setText(mData.get(groupPosition).getItems().get(childPosition).getName());
        childHolder.childValue.setText(mData.get(groupPosition).getItems().get(childPosition).getMoney());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so the list delivers child clicks.
        return true;
    }

    /**
     * Cached subviews of one child row, stored in that row's tag.
     */
    class ViewChildHolder {
        TextView childTitle;
        TextView childValue;
        ImageView dividerbottom;
        TextView divider;
        ImageView chileDivider;
        RelativeLayout top_content_rl;
    }

    /**
     * Cached subviews of one group row, stored in that row's tag.
     */
    class ViewGroupHolder {
        TextView groupTitle;
        ImageView groupIndicator;
        RelativeLayout groupbg;
        TextView divider;
        TextView topivider;
    }

}
