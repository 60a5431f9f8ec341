/*
 * Adapter for a photo strip in which every position but the last shows an image and the last
 * position becomes a "get more" tile. The type field decides whether that tile is shown. Tapping
 * it hides the button and calls the registered GetMoreClickInterface. The data setters replace or
 * extend the list without redrawing, while setType redraws at once.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindPhotosAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<String> images;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private GetMoreClickInterface getMoreClickInterface;

	/**
	 * 0 shows the get-more tile and 1 makes it invisible while keeping its space. Other values
	 * leave the inflated defaults.
	 */
	private int type = 0;

	public FindPhotosAdapter(Context context, List<String> images, ImageLoader imageLoader, DisplayImageOptions options) {
		this.mInflater = LayoutInflater.from(context);
		this.images = images;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	/**
	 * 获取更多接口
	 */
	public interface GetMoreClickInterface {
		public void getMore();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return images != null ? images.size() : 0;
	}

	public void setMoreClickInterface(GetMoreClickInterface getMoreClickInterface) {
		this.getMoreClickInterface = getMoreClickInterface;
	}

	/**
	 * 加载刷新的数据，替换掉所有
	 * 
	 * @param images
	 */
	public void setNewData(List<String> images) {
		// Only the reference changes, so a redraw needs notifyDataSetChanged.
		this.images = images;
	}

	/**
	 * 加载更多的数据，添加到后面
	 * 
	 * @param images
	 */
	public void addMoreData(List<String> images) {
		// Appends to the current list, which must be non-null and mutable.
		this.images.addAll(images);
	}

	/**
	 * 设置最后一项的显示类型
	 */
	public void setType(int type) {
		// Unlike setNewData and addMoreData, this redraws immediately.
		this.type = type;
		this.notifyDataSetChanged();
	}

	@Override
	public String getItem(int position) {
		// Out-of-range positions and a null list give null instead of throwing.
		if (images != null && position >= 0 && position < images.size()) {
			return images.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With 4 entries, positions 0 to 2 show images and position 3 is the tile, so the last URL
		// itself is never displayed.
		if (position < images.size() - 1) {
			ViewHolder holder = null;
			// 复用的可能是最后一项的view，它没有ViewHolder
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = mInflater.inflate(R.layout.find_info_image, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image_find);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imageUrl = getItem(position);
			// Only URLs starting with http are loaded. Anything else gets the default picture.
			if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
				if (imageLoader != null && holder != null && holder.image != null && options != null && !TextUtils.isEmpty(imageUrl)) {
					imageLoader.displayImage(imageUrl, holder.image, options);
				}
			} else {
				holder.image.setImageResource(R.drawable.pic_default);
			}

		} else {
			// The tile is inflated fresh on every bind and carries no tag, so its visibility and
			// listener start from scratch each time.
			convertView = mInflater.inflate(R.layout.find_info_image_last_ltem, null);
			final ImageView getMoreView = (ImageView) convertView.findViewById(R.id.get_more);
			if (type == 0) {
				getMoreView.setVisibility(View.VISIBLE);
				convertView.setVisibility(View.VISIBLE);
			} else if (type == 1) {
				getMoreView.setVisibility(View.GONE);
				convertView.setVisibility(View.INVISIBLE);
			}
			getMoreView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The button hides itself before the callback, so it cannot be tapped again
					// while more data loads.
					getMoreView.setVisibility(View.GONE);
					getMoreClickInterface.getMore();
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
