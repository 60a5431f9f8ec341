/*
 * Feeds the paper sizes to the spinner, one row per PagerSizeInfo showing its item name.
 */
package com.epson.poc.fileupload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.util.ViewUtils;
import com.epson.poc.fileupload.vo.PagerSizeInfo;

import java.util.ArrayList;

public class PagerSizeAdapter extends BaseAdapter {
	private ArrayList<PagerSizeInfo> pagerSizeList;
	private Context context;
	public PagerSizeAdapter(ArrayList<PagerSizeInfo> pagerSizeList, Context context) {
		// Keeps the caller's list itself, so entries the activity removes from it are also gone
		// here.
		this.pagerSizeList = pagerSizeList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pagerSizeList.size();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return pagerSizeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PagerSizeInfo pagerSizeInfo = pagerSizeList.get(position);
		LayoutInflater inflaters = LayoutInflater.from(context);
		// A recycled row is reused and only its text is replaced; a new row is inflated without a
		// parent.
		if (convertView == null) {
			convertView = inflaters.inflate(ResourceIds.getKprint_layout_my_spinner_item(), null);
		}

		final TextView title = (TextView) ViewUtils.get(convertView, ResourceIds.getKprint_mySpinnerAdapter_name());
		title.setText(pagerSizeInfo.getItemName());

		return convertView;
	}

}
