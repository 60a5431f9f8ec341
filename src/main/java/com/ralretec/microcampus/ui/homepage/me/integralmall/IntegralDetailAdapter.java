/*
 * Supplies the rows of the point detail list from a list of PointDetailDTO records. addNewDatas
 * swaps in the caller's list object itself, and later addMoreDatas calls append into that same
 * object. getView reuses rows through ViewHolder. It shows the top divider on the first row and
 * the bottom divider on the last row, and picks icon, colour and sign from the record type.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDetailDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：积分明细列表适配器
 * 
 */

public class IntegralDetailAdapter extends BaseAdapter {
	private List<PointDetailDTO> records = new ArrayList<PointDetailDTO>();
	private LayoutInflater mInflater;
	private Context mContext;

	public IntegralDetailAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setType(String type) {
		notifyDataSetChanged();
	}

	/**
	 * Keeps the reference, not a copy, so appends from addMoreDatas change the caller's list too.
	 */
	public void addNewDatas(List<PointDetailDTO> datas) {
		this.records = datas;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list; the activity reads its last element as the paging cursor.
	 */
	public List<PointDetailDTO> getDatas() {
		return records;
	}

	public void addMoreDatas(List<PointDetailDTO> datas) {
		this.records.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the ID, so IDs are not tied to a record once the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent; the holder stored as tag lets recycled rows skip the
			// findViewById calls.
			convertView = mInflater.inflate(R.layout.integral_detail_item, null);
			holder.lineTop = (ImageView) convertView.findViewById(R.id.line_top);
			holder.lineBottom = (ImageView) convertView.findViewById(R.id.line_bottom);
			holder.icon = (ImageView) convertView.findViewById(R.id.record_image);
			holder.time = (TextView) convertView.findViewById(R.id.record_time);
			holder.title = (TextView) convertView.findViewById(R.id.record_title);
			holder.count = (TextView) convertView.findViewById(R.id.record_number_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row keeps whatever state its previous
		// position left.
		if (position == 0) {
			holder.lineTop.setVisibility(View.VISIBLE);
		} else {
			holder.lineTop.setVisibility(View.GONE);
		}

		PointDetailDTO detail = records.get(position);
		holder.title.setText(detail.getTitle());
		holder.time.setText(StringUtil.dateToStr(detail.getCreateAt()));
		// 类型 1 为增加积分
		if (detail.getType() == 1) {
			holder.icon.setBackgroundResource(R.drawable.icon_integral_add);
			holder.count.setTextColor(mContext.getResources().getColor(R.color.integral_mall_text_green1_color));
			holder.count.setText(String.valueOf("+" + detail.getPointValue()));
		} else {
			holder.icon.setBackgroundResource(R.drawable.icon_integral_reduce);
			holder.count.setTextColor(mContext.getResources().getColor(R.color.integral_mall_text_orange1_color));
			holder.count.setText("-" + String.valueOf(detail.getPointValue()));
		}
		// Only the final position shows the bottom divider; this reads the current size each time
		// a row is bound.
		if (position == records.size() - 1) {
			holder.lineBottom.setVisibility(View.VISIBLE);
		} else {
			holder.lineBottom.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the six child views of one inflated row.
	 */
	static class ViewHolder {
		ImageView lineTop;
		ImageView lineBottom;
		ImageView icon;
		TextView time;
		TextView title;
		TextView count;
	}
}
