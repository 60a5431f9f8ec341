/*
 * Shows a URL list as image cells, but turns the final position into a "more" cell instead of an
 * image. The more cell's visibility follows viewType, which setType changes before redrawing. A
 * click on its button goes through MoreClickListener, which hides the button and calls the
 * listener given to setMoreClickInterface. That listener has to be registered before the user can
 * click.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;

import java.util.List;

public class FindMoreAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<String> urls;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	/**
	 * Package-private so that MoreClickListener can call it from the click handler.
	 */
	OnMoreClickListener moreClickListener;

	/**
	 * 0 shows the more button and its cell; 1 hides both. Any other value leaves the visibility as
	 * inflated.
	 */
	private int viewType = 0;

	public interface OnMoreClickListener {

		void getMore();

	}

	public FindMoreAdapter(Context context, List<String> urls, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.urls = urls;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		return urls != null ? urls.size() : 0;
	}

	public void setMoreClickInterface(OnMoreClickListener listener) {
		moreClickListener = listener;
	}

	public void setType(int type) {
		this.viewType = type;
		// Redraws so the last cell picks up the new mode at once.
		notifyDataSetChanged();
	}

	@Override
	public String getItem(int position) {
		return urls != null && position >= 0 && position < urls.size() ? urls.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only positions before the last get image cells, so the last URL is never shown as a
		// picture. For example, with three URLs, positions 0 and 1 are images and position 2 is
		// the more cell.
		if (position < urls.size() - 1) {
			ImageViewHolder imageViewHolder = null;
			// A recycled view may be a more cell, which carries no tag; instanceof is false for
			// that null tag, so a fresh image cell is inflated instead of casting.
			if (convertView == null || !(convertView.getTag() instanceof ImageViewHolder)) {
				convertView = inflater.inflate(R.layout.find_info_image, null);
				imageViewHolder = new ImageViewHolder();
				imageViewHolder.image = (ImageView) convertView.findViewById(R.id.image_find);
				convertView.setTag(imageViewHolder);
			} else {
				imageViewHolder = (ImageViewHolder) convertView.getTag();
			}
			String url = getItem(position);
			if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
				// The load is skipped when the loader or the options are null.
				if(imageLoader != null && imageViewHolder != null && imageViewHolder.image != null && displayOptions != null && !TextUtils.isEmpty(url)){
					this.imageLoader.displayImage(url, imageViewHolder.image, displayOptions);
				}
			} else {
				imageViewHolder.image.setImageResource(R.drawable.pic_default);
			}
		} else {
			// The more cell is inflated anew on every call and never taken from convertView.
			convertView = inflater.inflate(R.layout.find_info_image_last_ltem, null);
			ImageView more = (ImageView) convertView.findViewById(R.id.get_more);
			// 0 显示更多按钮，1 隐藏最后一项
			if (viewType == 0) {
				more.setVisibility(View.VISIBLE);
				convertView.setVisibility(View.VISIBLE);
			} else if (viewType == 1) {
				more.setVisibility(View.GONE);
				// INVISIBLE hides the cell but keeps its space in the layout.
				convertView.setVisibility(View.INVISIBLE);
			}
			// A new handler is attached on each bind, holding this adapter and this button.
			more.setOnClickListener(new MoreClickListener(this, more));
		}
		return convertView;
	}

	static class ImageViewHolder {
		ImageView image;
	}

}
