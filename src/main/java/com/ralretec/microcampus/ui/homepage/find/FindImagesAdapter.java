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
 * 发现信息的多图九宫格适配器(缩略图地址列表).
 */
public class FindImagesAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<String> urls;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public FindImagesAdapter(Context context, List<String> urls, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_info_image, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image_find);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = getItem(position);
		if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
			imageLoader.displayImage(url, holder.image, displayOptions);
		} else {
			holder.image.setImageResource(R.drawable.pic_default);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}

}
