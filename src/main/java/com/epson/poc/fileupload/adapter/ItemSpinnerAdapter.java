/*
 * Feeds a Spinner one row per PriceItem, showing each item's name in an inflated row layout; the
 * list is read as stored, not copied, so later changes to it appear in the rows.
 */
package com.epson.poc.fileupload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.poc.fileupload.model2.PriceItem;
import com.epson.poc.fileupload.util.ViewFinder;
import com.epson.poc.resourceids.ResourceIds;

import java.util.ArrayList;

/**
 * 获得Price的Spinner的Adapter
 */
public class ItemSpinnerAdapter extends BaseAdapter {

    private ArrayList<PriceItem> items;

    private Context context;

    public ItemSpinnerAdapter(ArrayList<PriceItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the list index, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceItem priceItem = items.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates only when no recycled row is passed in, so a reused row keeps its layout and
        // only its name text is replaced.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.getKprint_layout_my_spinner_item(), null);
        }
        TextView nameView = (TextView) ViewFinder.get(convertView, ResourceIds.getKprint_mySpinnerAdapter_name());
        nameView.setText(priceItem.getItemName());
        return convertView;
    }
}
