/*
 * Feeds a grid with one square ImageView per URL in the list, loading each image through the given
 * Universal Image Loader with its display options. An old view is reused when it is an ImageView;
 * otherwise a new one is sized from the screen density.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 结伴邀请中参加者头像的网格适配器
 */
public class InviteImageAdapter extends BaseAdapter {
	/** 头像边长，dp */
	private static final int AVATAR_SIZE_DP = 36;

	private Context mContext;
	private List<String> mUrls;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public InviteImageAdapter(Context context, List<String> urls, ImageLoader imageLoader,
			DisplayImageOptions options) {
		mContext = context;
		mUrls = urls;
		mImageLoader = imageLoader;
		mOptions = options;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			// Converts dp to pixels: at density 2.0, 36 dp becomes 72 px; the cast drops any
			// fraction.
			int size = (int) (AVATAR_SIZE_DP * mContext.getResources().getDisplayMetrics().density);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs for new and reused views alike, so a reused view gets the image of its new
		// position.
		mImageLoader.displayImage(mUrls.get(position), imageView, mOptions);
		return imageView;
	}
}
