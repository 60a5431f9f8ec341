/*
 * List adapter for class contacts: each row shows a student's name, phone and whether they have
 * reported. The list reference is held as given and swapped by update, which then asks the
 * ListView to redraw. Rows reuse inflated views through a ViewHolder stored in the view tag.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.wisdomorientation.model.ClassContactDetailDTO;

import java.util.List;
import java.util.regex.Pattern;

public class ContactAdapter extends BaseAdapter {
    private List<ClassContactDetailDTO> friendList;
    /**
     * Inflates with the application context, so row views are not tied to an Activity.
     */
    private LayoutInflater inflater = LayoutInflater.from(MicroCampusApp.getInstance()
            .getApplicationContext());

    public ContactAdapter(List<ClassContactDetailDTO> friendList) {
        this.friendList = friendList;
    }

    public void update(List<ClassContactDetailDTO> friendList) {
        this.friendList = friendList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null != friendList ? friendList.size() : 0;
    }

    @Override
    public ClassContactDetailDTO getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        return null != friendList && position >= 0 && position < friendList.size() ? friendList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reads the list directly, so it expects a non-null list that holds this position.
        final ClassContactDetailDTO friendContact = friendList.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_contact_item_layout, null);
            holder.textViewTip = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.textViewName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.textViewstate = (TextView) convertView.findViewById(R.id.tv_state);
            holder.textViewPhone = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tip label is hidden on every bind, including recycled rows.
        holder.textViewTip.setVisibility(View.GONE);
        // Only an isRepot value of 1 shows "已报到"; any other value shows "未报到".
        if (friendContact.getIsRepot() == 1) {
            holder.textViewstate.setText("已报到");
        } else {
            holder.textViewstate.setText("未报到");
        }
        holder.textViewName.setText(friendContact.getStudentName());
        holder.textViewPhone.setText(friendContact.getStudentPhone());
        return convertView;
    }

    private class ViewHolder {
        TextView textViewName;
        TextView textViewPhone;
        TextView textViewstate;
        TextView textViewTip;
    }

    /**
     * Same letter rule as ContactActivity.getAlpha: "-" or blank gives "#", a leading Latin letter
     * gives its upper case, and anything else gives "#".
     */
    private String getAlpha(String str) {
        String sortStr;
        if (str.equals("-")) {
            sortStr = "#";
        } else if (str == null) {
            sortStr = "#";
        } else if (str.trim().length() == 0) {
            sortStr = "#";
        } else {
            char c = str.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                sortStr = (c + "").toUpperCase();
            } else {
                sortStr = "#";
            }
        }
        return sortStr;
    }
}
