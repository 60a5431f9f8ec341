package com.ralretec.microcampus.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel: shows a list of images (urls, or drawable ids when there are none) in an
 * endless row, turns to the next one every switchTime ms, marks the shown one in a row of dots,
 * and reports a tap with the index of the tapped image.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	/**
	 * Tap on a banner; curIndex indexes the image list given to start/setImages.
	 */
	public interface GalleyItemClickListener {
		void onItemClick(int curIndex);
	}

	/**
	 * The same listener under the name GalleryClickListener uses.
	 */
	public interface OnItemClickListener extends GalleyItemClickListener {
	}

	/**
	 * The same listener under the name ImagePreviewListener uses: onImageClick(index).
	 */
	public interface OnImageClickListener extends GalleyItemClickListener {
		void onImageClick(int position);

		@Override
		default void onItemClick(int curIndex) {
			onImageClick(curIndex);
		}
	}

	/**
	 * The same listener under the name CampusBannerClickListener uses: onGalleryItemClick(index).
	 */
	public interface OnGalleryItemClickListener extends GalleyItemClickListener {
		void onGalleryItemClick(int position);

		@Override
		default void onItemClick(int curIndex) {
			onGalleryItemClick(curIndex);
		}
	}

	private final List<String> mUrls = new ArrayList<String>();
	private int[] mImageIds;
	private int mSwitchTime;
	private LinearLayout mIndicatorLayout;
	private int mFocusedId;
	private int mNormalId;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private boolean mRunning;
	private GalleyItemClickListener mItemClickListener;
	private final BannerAdapter mAdapter = new BannerAdapter();
	private final Handler mHandler = new Handler();

	private final Runnable mSwitchRunnable = new Runnable() {
		@Override
		public void run() {
			if (mRunning && getImageCount() > 1) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
			mHandler.postDelayed(this, mSwitchTime);
		}
	};

	public MyGallery(Context context) {
		super(context);
		init();
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSpacing(0);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showIndicator(toIndex(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mItemClickListener != null && getImageCount() > 0) {
					mItemClickListener.onItemClick(toIndex(position));
				}
			}
		});
	}

	/**
	 * Shows the images and starts turning them every switchTime ms. The dots are drawn into
	 * indicatorLayout with focusedId for the shown image and normalId for the others.
	 */
	public void start(Context context, List<String> urls, int[] imageIds, int switchTime, LinearLayout indicatorLayout,
			int focusedId, int normalId, ImageLoader imageLoader, DisplayImageOptions options) {
		mImageIds = imageIds;
		mSwitchTime = switchTime;
		mIndicatorLayout = indicatorLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		mImageLoader = imageLoader;
		mOptions = options;
		setAdapter(mAdapter);
		replaceImages(urls);
		mRunning = true;
		mHandler.removeCallbacks(mSwitchRunnable);
		mHandler.postDelayed(mSwitchRunnable, mSwitchTime);
	}

	public boolean isRunning() {
		return mRunning;
	}

	/**
	 * Replaces the images of a running gallery.
	 */
	public void setImages(List<String> urls) {
		replaceImages(urls);
	}

	/**
	 * Replaces the images after a reload; with no images left the gallery shows nothing and stops
	 * turning until it is started again.
	 */
	public void setRefreshImages(List<String> urls) {
		replaceImages(urls);
		if (getImageCount() == 0) {
			mRunning = false;
			mHandler.removeCallbacks(mSwitchRunnable);
		}
	}

	public void setGalleryItemClickListener(GalleyItemClickListener listener) {
		mItemClickListener = listener;
	}

	private void replaceImages(List<String> urls) {
		mUrls.clear();
		if (urls != null) {
			mUrls.addAll(urls);
		}
		mAdapter.notifyDataSetChanged();
		buildIndicator();
		if (getImageCount() > 0) {
			// Starts in the middle of the endless row so that both directions can be scrolled.
			int middle = Integer.MAX_VALUE / 2;
			setSelection(middle - middle % getImageCount());
		}
	}

	private int getImageCount() {
		if (!mUrls.isEmpty()) {
			return mUrls.size();
		}
		return mImageIds == null ? 0 : mImageIds.length;
	}

	private int toIndex(int position) {
		int count = getImageCount();
		return count == 0 ? 0 : position % count;
	}

	private void buildIndicator() {
		if (mIndicatorLayout == null) {
			return;
		}
		mIndicatorLayout.removeAllViews();
		int count = getImageCount();
		if (count <= 1) {
			return;
		}
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			dot.setLayoutParams(params);
			dot.setImageResource(i == 0 ? mFocusedId : mNormalId);
			mIndicatorLayout.addView(dot);
		}
	}

	private void showIndicator(int index) {
		if (mIndicatorLayout == null) {
			return;
		}
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(i == index ? mFocusedId : mNormalId);
		}
	}

	/**
	 * A fling turns exactly one image, in the direction of the fling.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRunning) {
			mHandler.removeCallbacks(mSwitchRunnable);
			mHandler.postDelayed(mSwitchRunnable, mSwitchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mSwitchRunnable);
		super.onDetachedFromWindow();
	}

	private class BannerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Endless: positions wrap around the image list.
			return getImageCount() == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			int index = toIndex(position);
			return mUrls.isEmpty() ? Integer.valueOf(mImageIds[index]) : mUrls.get(index);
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
				imageView = new ImageView(parent.getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			int index = toIndex(position);
			if (!mUrls.isEmpty()) {
				if (mImageLoader != null) {
					mImageLoader.displayImage(mUrls.get(index), imageView, mOptions);
				}
			} else {
				imageView.setImageResource(mImageIds[index]);
			}
			return imageView;
		}
	}
}
