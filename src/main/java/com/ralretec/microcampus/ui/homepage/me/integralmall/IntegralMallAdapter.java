/*
 * Binds GoodsDTO items to rows of integral_mall_item for both the mall list and the my-exchange
 * list. The isMyExchange flag, given at construction, picks which bottom section each row shows.
 * Callers either replace the backing list with addNewDatas or append to it with addMoreDatas, and
 * each change calls notifyDataSetChanged so the list redraws. Rows are recycled through a
 * ViewHolder stored as the view tag, so every bind resets each view it touches.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.GoodsDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IntegralMallAdapter extends BaseAdapter {

	private List<GoodsDTO> goods = new ArrayList<GoodsDTO>();
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean isMyExchange = false;

	public IntegralMallAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, boolean isMyExchange) {
		this.imageLoader = imageLoader;
		this.options = options;
		this.isMyExchange = isMyExchange;
		mInflater = LayoutInflater.from(context);
	}

	public void setType(String type) {
		notifyDataSetChanged();
	}

	/**
	 * The list passed in becomes the backing list itself, so later addMoreDatas calls append into
	 * the caller's list object.
	 */
	public void addNewDatas(List<GoodsDTO> datas) {
		goods = datas;
		notifyDataSetChanged();
	}

	public List<GoodsDTO> getDatas() {
		return goods;
	}

	public void addMoreDatas(List<GoodsDTO> datas) {
		goods.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	/**
	 * The item id is just its position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its views in a ViewHolder; a recycled row reads
		// the holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.integral_mall_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.integral_image);
			holder.imageVip = (ImageView) convertView
					.findViewById(R.id.vip_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.integral_title);
			holder.jifenCount = (TextView) convertView
					.findViewById(R.id.jifen_count_text);
			holder.remainCount = (TextView) convertView
					.findViewById(R.id.jifen_remain_count);
			holder.time = (TextView) convertView.findViewById(R.id.integral_time);
			holder.layoutIntegralMall = (RelativeLayout)convertView.findViewById(R.id.integral_mall_bottom_layout);
			holder.layoutIntegralImage = (RelativeLayout)convertView.findViewById(R.id.integral_image_layout);
			holder.layoutMyExchange = (LinearLayout)convertView.findViewById(R.id.my_exchange_bottom_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
		// MATCH_PARENT is reapplied on every bind because a recycled row may carry a
		// changed width.
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		holder.image.setLayoutParams(lp);
		// Visibility is set in both branches because a recycled row keeps whatever the previous
		// bind left.
		if(isMyExchange){
			holder.layoutMyExchange.setVisibility(View.VISIBLE);
			holder.layoutIntegralMall.setVisibility(View.GONE);
		} else {
			holder.layoutMyExchange.setVisibility(View.GONE);
			holder.layoutIntegralMall.setVisibility(View.VISIBLE);
		}
		
		GoodsDTO goodsDTO = goods.get(position);
		// The loading drawable is set as the background first, so it shows behind the image until
		// the loader fills it.
		holder.image.setBackgroundResource(R.drawable.young_image_loading);
		if (!TextUtils.isEmpty(goodsDTO.getImgUrl())) {
			imageLoader.displayImage(goodsDTO.getImgUrl(), holder.image, options);
		} else {
			// An empty URL is still handed to the loader, so the call is made for this row instead
			// of being skipped.
			imageLoader.displayImage("", holder.image, options);
			holder.image.setBackgroundResource(R.drawable.young_image_loading);

		}
		
		if(goodsDTO.getForVip()==1){
			holder.imageVip.setVisibility(View.VISIBLE);
		}
		else{
			holder.imageVip.setVisibility(View.GONE);
		}

		holder.title.setText(goodsDTO.getGoodName());
		// Sold out (residual count 0 or below) is checked before isFinish, so it wins when both
		// apply. Otherwise an isFinish of 0 shows the ended label, and any other value shows the
		// price; for example, 200 becomes "200积分".
		if (goodsDTO.getResidualCount() <= 0) {
			holder.jifenCount.setText("兑换光了");
			holder.jifenCount.setBackgroundResource(R.drawable.bg_integral_count_text1);
		} else if (goodsDTO.getIsFinish() == 0) {
			holder.jifenCount.setBackgroundResource(R.drawable.bg_integral_count_text1);
			holder.jifenCount.setText("兑换已结束");
		} else {
			holder.jifenCount.setBackgroundResource(R.drawable.bg_integral_count_text);
			holder.jifenCount.setText(new StringBuilder()
					.append(goodsDTO.getPointValue()).append("积分").toString());
		}

		holder.remainCount.setText(new StringBuilder().append(
				goodsDTO.getResidualCount()).toString());

		// Shows the exchange time as formatted by StringUtil.
		holder.time.setText(StringUtil.dateToString(goodsDTO.getExchangeAt()));
		return convertView;
	}

	/**
	 * Holds the views of one row, found once at inflation and reused on every bind.
	 */
	static class ViewHolder {
		ImageView image;
		ImageView imageVip;
		TextView title;
		TextView jifenCount;
		TextView remainCount;
		TextView time;
		RelativeLayout layoutIntegralMall;
		RelativeLayout layoutIntegralImage;
		LinearLayout layoutMyExchange;
	}
}
