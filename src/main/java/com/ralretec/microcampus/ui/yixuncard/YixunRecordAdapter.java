/*
 * Builds each trade-record row from a TradeOrder. A row shows a summary of face value, points
 * credit and amount paid, the notify time as a formatted date, and one of two status labels. Views
 * of recycled rows are reached through the ViewHolder stored as the row's tag, so each
 * findViewById runs once per inflated row.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per TradeOrder. The list is shared with the activity, so its changes appear after
 * notifyDataSetChanged.
 */
public class YixunRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TradeOrder> dataList;

	public YixunRecordAdapter(Context context, List<TradeOrder> dataList) {
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yixun_record_list_item,
					null);
			holder = new ViewHolder();
			holder.parvalua = (TextView) convertView
					.findViewById(R.id.tv_parvalua);
			holder.statesucceed = (TextView) convertView
					.findViewById(R.id.tv_state_succeed);
			holder.statefaild = (TextView) convertView
					.findViewById(R.id.tv_state_faild);
			holder.notifyRegTime = (TextView) convertView
					.findViewById(R.id.yixun_record_list_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeOrder trade = dataList.get(position);
		StringBuilder sp = new StringBuilder();
		// String.valueOf yields empty text only for an empty string, so a null value still adds
		// its phrase.
		if (!TextUtils.isEmpty(new StringBuilder(String.valueOf(
				trade.getParValue())).toString())) {
			sp.append("充值" + trade.getParValue() + "元，");
		} else {
			sp.append("");
		}
		// getPointPrice is numeric here, since it feeds Float.toString below, so its text is never
		// empty and this phrase is always added.
		if (!TextUtils.isEmpty(new StringBuilder(String.valueOf(
				trade.getPointPrice())).toString())) {
			sp.append("积分冲抵" + trade.getPointPrice() + "元，");
		} else {
			sp.append("");
		}
		BigDecimal b1 = new BigDecimal(trade.getTotalFee());
		// Going through Float.toString gives 0.1f the decimal 0.1 rather than its longer binary
		// value. For example, a total of 50 with 2.5 points gives 实付47.5元.
		BigDecimal b2 = new BigDecimal(Float.toString(trade.getPointPrice()));
		float price = b1.subtract(b2).floatValue();
		sp.append("实付" + price + "元");
		holder.parvalua.setText(sp.toString());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		holder.notifyRegTime.setText(dateFormat.format(trade.getNotifyRegTime()));
		// Both labels are hidden first because a recycled row may still show the other one.
		holder.statesucceed.setVisibility(View.GONE);
		holder.statefaild.setVisibility(View.GONE);
		// Only status "2" counts as success; every other value shows the cancelled label.
		if (trade.getTradeStatus().equals("2")) {
			holder.statesucceed.setText("充值成功");
			holder.statesucceed.setVisibility(View.VISIBLE);
		} else {
			holder.statefaild.setText("取消交易");
			holder.statefaild.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	class ViewHolder {
		TextView parvalua;
		TextView statesucceed;
		TextView statefaild;
		TextView notifyRegTime;
	}
}
