/*
 * Feeds a list of image URL strings to a list or grid as one image cell per entry. getCount and
 * getItem accept a null list and out-of-range positions. getView reuses cells through a ViewHolder
 * stored in the view tag, and hands URLs starting with "http" to the shared ImageLoader with the
 * given options; every other value shows a default picture.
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

public class FindImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<String> urls;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public FindImageAdapter(Context context, List<String> urls, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.urls = urls;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
		return urls != null ? urls.size() : 0;
	}

	@Override
	public String getItem(int position) {
		// Returns null instead of throwing for positions outside 0..size-1; getView then treats
		// that null like a non-http entry.
		return urls != null && position >= 0 && position < urls.size() ? urls.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder imageViewHolder = null;
		if (convertView == null) {
			// A cell and its holder are built only when no view is recycled; the tag lets later
			// binds skip findViewById.
			convertView = inflater.inflate(R.layout.find_info_image, null);
			imageViewHolder = new ViewHolder();
			imageViewHolder.image = (ImageView) convertView.findViewById(R.id.image_find);
			convertView.setTag(imageViewHolder);
		} else {
			imageViewHolder = (ViewHolder) convertView.getTag();
		}
		String url = getItem(position);
		// The "http" prefix also admits "https". Null, empty or other-scheme values set the
		// default drawable, which also replaces the image a recycled cell was still showing.
		if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
			imageLoader.displayImage(url, imageViewHolder.image, displayOptions);
		}else{
			imageViewHolder.image.setImageResource(R.drawable.pic_default);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}

}
