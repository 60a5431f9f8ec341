/*
 * Feeds a popup list that shows either plain strings or the names of map search results, depending
 * on which setter ran last. The flag field, set by setMode or setWay, picks the data source for
 * getCount and getView. The type given to the constructor picks the row layout and whether rows
 * get selection backgrounds. Until a setter runs, the list is empty.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ralretec.microcampus.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCategoryPopupAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String flag = "";
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private List<PoiInfo> way = new ArrayList<PoiInfo>();

    private List<String> mode = new ArrayList<String>();
    private String type;

    public MessageCategoryPopupAdapter(Context context, String type) {
        this.mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCount() {
        // While flag is still empty, before any setter has run, the list has zero rows.
        if (flag.equals("mode")) {
            return mode.size();
        } else if (flag.equals("way")) {
            return way.size();
        }
        return 0;
    }

    /**
     * Returns the position itself, not the string or PoiInfo, so callers that need data must read
     * the lists directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (type.equals("mode")) {
                convertView = mInflater.inflate(R.layout.find_tutor_left_item, null);
                convertView.setBackgroundResource(R.drawable.bg_tutor_item_selector);
            } else
                convertView = mInflater.inflate(R.layout.find_tutor_right_item, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (flag.equals("mode")) {
            holder.text.setText(mode.get(position));
        } else if (flag.equals("way")) {
            holder.text.setText(way.get(position).name);
        }
        // The pressed background is drawn once and the selection is then cleared, so a later
        // rebind of the same row goes back to the normal selector.
        if (type.equals("mode")) {
            if (selectedPosition == position) {
                selectedPosition = -1;
                convertView.setBackgroundResource(R.drawable.bg_tutor_item_left_pressed);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_tutor_item_left_selector);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView text;
    }

    public void setWay(List<PoiInfo> way) {
        flag = "way";
        // Appends to the existing list instead of replacing it, so repeated calls add up.
        this.way.addAll(way);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made to it show after the next
     * notifyDataSetChanged.
     */
    public List<PoiInfo> getPrice() {
        return way;
    }

    public void setMode(List<String> mode) {
        // Keeps the caller's list reference rather than copying into the existing list.
        this.mode = mode;
        flag = "mode";
        notifyDataSetChanged();
    }
}
