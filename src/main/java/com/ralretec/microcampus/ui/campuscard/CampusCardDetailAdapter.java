/*
 * List adapter that shows campus card records, each row with place, time and an amount split into
 * whole and fraction parts. It keeps the caller's list itself rather than a copy, so addItem
 * appends to that same list; the caller must call notifyDataSetChanged for the list view to show
 * it.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.List;

/**
 * "校园卡流水查询"详情的适配器类
 *
 */
public class CampusCardDetailAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<CardRecord> mCardRecordItems;
	
	public CampusCardDetailAdapter(Context context,List<CardRecord> cardRecords){
		mCardRecordItems = cardRecords;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mCardRecordItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mCardRecordItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is given; a reused row has all its fields
		// rewritten below.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.campus_card_detail_list_item,null);
		}
		TextView place = (TextView) convertView.findViewById(R.id.campus_card_detail_place);
		place.setText(mCardRecordItems.get(position).getPlace());
		TextView time = (TextView) convertView.findViewById(R.id.campus_card_detail_time);
		time.setText(mCardRecordItems.get(position).getTime());
		// The amount's text is split at the dot: a sum printing as 12.5 gives "12" and "5", shown
		// as 12 and .50, while 3.25 gives 3 and .25.
		String[] sums = (mCardRecordItems.get(position).getSum() + "").split("\\.");
		TextView sum1 = (TextView) convertView.findViewById(R.id.campus_card_detail_sum1);
		sum1.setText(sums[0]);
		TextView sum2 = (TextView) convertView.findViewById(R.id.campus_card_detail_sum2);
		if(sums[1].length() == 1){
			sum2.setText("." + sums[1] + "0");
		}else {
			sum2.setText("." + sums[1]);
		}
		return convertView;
	}

	public void addItem(CardRecord cardRecord){
		mCardRecordItems.add(cardRecord);
	}
}
