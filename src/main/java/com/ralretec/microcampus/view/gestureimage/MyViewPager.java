package com.ralretec.microcampus.view.gestureimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the image previews. While the shown picture is being zoomed with two fingers, or is
 * zoomed and can still move that way, the gesture stays with the picture and does not turn the
 * page.
 */
public class MyViewPager extends ViewPager {

	private GestureImageView[] mImages;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The picture views of the pages, indexed like the pages.
	 */
	public void setGestureImages(GestureImageView[] images) {
		mImages = images;
	}

	private GestureImageView currentImage() {
		int index = getCurrentItem();
		if (mImages == null || index < 0 || index >= mImages.length) {
			return null;
		}
		return mImages[index];
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() > 1) {
			return false;
		}
		GestureImageView image = currentImage();
		if (image != null && image.isScaling()) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// A finger lifted during a pinch leaves the pager with a pointer id it no longer has.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
