/*
 * Supplies flea market items to a grid, drawing each as a square image with title, view count and
 * price. The adapter holds the item list by reference, so setData swaps in the caller's list and
 * addData appends into whatever list is current. Each method that changes the data calls
 * notifyDataSetChanged so the grid redraws. Images go through the supplied image loader with the
 * shared display options.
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
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FleaMarketGridAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<FleaMarketItem> items = new ArrayList<FleaMarketItem>();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private final int itemSize;
	
	public FleaMarketGridAdapter(Context context, List<FleaMarketItem> fleaMarketList, ImageLoader imageLoader, DisplayImageOptions displayOptions){
		// Side length of each square image: half the device width minus 45, e.g. a width of 720
		// gives 720/2 - 45 = 315.
		itemSize = AppPreferences.getInstance().getDeviceWidth()/2 - 45;
		// The caller's list object itself is kept, so changes made through it and through addData
		// land in the same list.
		this.items = fleaMarketList;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.inflater = LayoutInflater.from(context);
	}
	
	public List<FleaMarketItem> getData(){
		return items;
	}

	public void setData(List<FleaMarketItem> items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	public void addData(List<FleaMarketItem> items){
		// Appends into the current list, so that list must be non-null and modifiable.
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Adds one to the view count of the first item whose id matches. If none matches, nothing
	 * changes but the grid is still refreshed.
	 */
	public void setScanCount(long id){
		for(FleaMarketItem item : items){
			if(item.getId() == id){
				item.setScanCount(item.getScanCount() + 1);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 根据ID来移除某一项
	 * @param id
	 */
	public void removeItemById(long id){
		// index lives outside the loop so it still holds the match position after the break, and
		// find tells a match apart from running off the end; only the first match is removed.
		int index = 0;
		boolean find = false;
		for(index = 0; index < items.size(); index++){
			if(items.get(index).getId() == id){
				find = true;
				break;
			}
		}
		if(find){
			// index is an int, so this removes by position rather than by object.
			items.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty here.
		return items != null ? items.size() : 0;
	}

	@Override
	public FleaMarketItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the row id, and the item's own id is not used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its child views; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fleamarket_grid_item, null);
			holder = new ViewHolder();
			holder.itemImage = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.goods_title_tv);
			holder.scanCountText = (TextView) convertView.findViewById(R.id.scan_count_tv);
			holder.priceText = (TextView) convertView.findViewById(R.id.goods_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FleaMarketItem item = items.get(position);
		
		holder.titleText.setText(item.getName());
		holder.scanCountText.setText(new StringBuilder(String.valueOf(item.getScanCount())).toString());
		// An empty price string displays as 0.
		holder.priceText.setText(item.getPrice().isEmpty() ? "0" : item.getPrice());
		
		// Only the first image URL is shown in the grid.
		if (item.getImageUrl() != null && item.getImageUrl().size() > 0) {
			imageLoader.displayImage(item.getImageUrl().get(0), holder.itemImage, displayOptions);
		} else {
			// No URL: the loader shows the options' empty-URI image, or clears the view.
			imageLoader.displayImage(null, holder.itemImage, displayOptions);
		}
		
		// Reapplied on every bind, recycled rows included, so each image stays a square of
		// itemSize.
		ViewGroup.LayoutParams layoutParams = holder.itemImage.getLayoutParams();
		layoutParams.height = itemSize;
		layoutParams.width = itemSize;
		holder.itemImage.setLayoutParams(layoutParams);
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		ImageView itemImage;
		TextView titleText;
		TextView scanCountText;
		TextView priceText;
	}
	
}
