/*
 * Feeds a list of PaymentItem entries to a list view, one inflated payment_record_child row per
 * item showing its name and its money text. Recycled rows carry a ViewHolder tag, so each row
 * looks up its two text views once rather than on every bind.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.List;

/**
 * 缴费详情：每行一个缴费项目的名称和金额
 */
public class PaymentDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PaymentData.PaymentItem> mItems;

	public PaymentDetailAdapter(Context context, List<PaymentData.PaymentItem> items) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are not called with it.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only when nothing is recycled; the holder is attached right after so that
			// the else branch can recover it later.
			convertView = mInflater.inflate(R.layout.payment_record_child, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.textview_payment_record_child_title);
			holder.money = (TextView) convertView.findViewById(R.id.textview_payment_record_child_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PaymentData.PaymentItem item = mItems.get(position);
		holder.name.setText(item.getName());
		holder.money.setText(item.getMoney());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView money;
	}
}
