/*
 * Adapter that binds a list of FleaMarketItem goods to grid cells, each showing a square image,
 * name, view count and price. It keeps the list passed in by reference. Callers can replace the
 * list, append to it, increment one item's view count, or remove an item by id, and each change
 * calls notifyDataSetChanged. Cells are recycled through a ViewHolder stored as the view tag.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FleaMarketAdapter extends BaseAdapter {

	private List<FleaMarketItem> goodsList = new ArrayList<FleaMarketItem>();
	private LayoutInflater mInflater; 
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Side length of the square goods image, half the device width minus 45 pixels. For example, a
	 * width of 1080 gives 540 - 45 = 495.
	 */
	private final int IMAGE_WIDTH = AppPreference.getInstance().getDeviceWidth() / 2 - 45;

	public FleaMarketAdapter(Context context, List<FleaMarketItem> lists, ImageLoader imageLoader, DisplayImageOptions options) {
		this.goodsList = lists;
		this.imageLoader = imageLoader;
		this.options = options;
		this.mInflater = LayoutInflater.from(context);
	}
	
	public List<FleaMarketItem> getData(){
		return this.goodsList;
	}
	
	/**
	 * Replaces the list reference rather than copying into it, so later changes through
	 * addMoreData go to the list passed here.
	 */
	public void addNewData(List<FleaMarketItem> newGoods) {
		this.goodsList = newGoods;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends to the held list in place, which is the caller's list from the constructor or from
	 * addNewData.
	 */
	public void addMoreData(List<FleaMarketItem> moreGoods) {
		this.goodsList.addAll(moreGoods);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Increments the view count of the first item with a matching id, and refreshes even when no
	 * item matches.
	 */
	public void setScanCount(long id) {
		for(FleaMarketItem gd : goodsList) {
			if(gd.getId() == id) {
				gd.setScanCount(gd.getScanCount() + 1);
				break;
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Removes only the first item with a matching id, and refreshes only if one was found.
	 */
	public void removeStopedGoods(long id) {
		FleaMarketItem gd;
		int i = 0;
		boolean isFind = false;
		for(; i < goodsList.size(); i++) {
			gd = goodsList.get(i);
			if(gd.getId() == id) {
				isFind = true;
				break;
			}
		}
		if(isFind) {
			goodsList.remove(i);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null, so an adapter built with a null list shows an empty
		// grid.
		return goodsList != null ? goodsList.size() : 0;
	}

	@Override
	public FleaMarketItem getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position instead of the goods id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fleamarket_grid_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.goods_image);  
			holder.title = (TextView) convertView.findViewById(R.id.goods_title_tv); 
			holder.scanCount = (TextView) convertView.findViewById(R.id.scan_count_tv);  
			holder.price = (TextView) convertView.findViewById(R.id.goods_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FleaMarketItem goods = goodsList.get(position);
		holder.title.setText(goods.getName());
		holder.scanCount.setText(goods.getScanCount() + "");
		// An empty price string is shown as "0".
		holder.price.setText(goods.getPrice().isEmpty() ? "0" : goods.getPrice());
		
		// Only the first image URL is loaded; when there are none, no load is started for this
		// cell.
		if(goods.getImageUrl() != null && goods.getImageUrl().size() > 0) {
			imageLoader.displayImage(goods.getImageUrl().get(0), holder.image, options);
		}
		// Every cell image is forced to an IMAGE_WIDTH square, whatever size the layout file gives
		// it.
		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		params.height = IMAGE_WIDTH;
		params.width = IMAGE_WIDTH;
		holder.image.setLayoutParams(params);
		return convertView;
	}
	
	static class ViewHolder {
		ImageView image;  
		TextView title;
		TextView scanCount;
		TextView price;
	}

}
