/*
 * Adapter over a list of image URLs. Each cell inflates find_info_image and loads its URL through
 * the given ImageLoader with the given options.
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

/**
 * The small images of a post in the message detail's grid.
 */
class ImageGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<String> urls;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	ImageGridAdapter(Context context, List<String> urls, ImageLoader imageLoader, DisplayImageOptions options) {
		this.inflater = LayoutInflater.from(context);
		this.urls = urls;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public String getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also the id, since the URLs carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its layout and only its image is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_info_image, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image_find);
		String url = getItem(position);
		// An empty or null URL shows pic_default. This also replaces whatever image a recycled
		// cell was showing.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, image, options);
		} else {
			image.setImageResource(R.drawable.pic_default);
		}
		return convertView;
	}
}
