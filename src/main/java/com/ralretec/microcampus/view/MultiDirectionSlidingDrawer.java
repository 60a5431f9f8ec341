package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A drawer that slides down from the top: its first child is the handle, the other children are
 * the content. A tap on the handle (or on the drawer when it has no handle) opens a closed drawer
 * and closes an open one; the open and close listeners are told after each change.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	private static final int ANIMATION_DURATION = 300;

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private boolean mExpanded;
	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	private final OnClickListener mToggle = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mExpanded) {
				animateClose();
			} else {
				animateOpen();
			}
		}
	};

	public MultiDirectionSlidingDrawer(Context context) {
		super(context);
		init();
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View handle = getHandle();
		if (handle != null) {
			handle.setOnClickListener(mToggle);
		} else {
			setOnClickListener(mToggle);
		}
	}

	private View getHandle() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private void setContentVisible(boolean visible) {
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public boolean isOpened() {
		return mExpanded;
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		mOnDrawerOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		mOnDrawerCloseListener = listener;
	}

	/**
	 * Opens the drawer at once.
	 */
	public void open() {
		mExpanded = true;
		setContentVisible(true);
		requestLayout();
		invalidate();
		if (mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		}
	}

	/**
	 * Closes the drawer at once.
	 */
	public void close() {
		mExpanded = false;
		setContentVisible(false);
		requestLayout();
		invalidate();
		if (mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	/**
	 * Opens the drawer, sliding its content down from the top.
	 */
	public void animateOpen() {
		open();
		startSlide(-1f, 0f);
	}

	/**
	 * Closes the drawer; the open slide plays when it is opened again.
	 */
	public void animateClose() {
		clearAnimation();
		close();
	}

	private void startSlide(float fromY, float toY) {
		TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		slide.setDuration(ANIMATION_DURATION);
		startAnimation(slide);
	}
}
