/*
 * Lays keywords out as a cloud inside a FrameLayout. show turns each keyword collected by
 * feedKeyword into a TextView with a random size and color, placed in its own row band at a random
 * horizontal offset. go2Show waits for a laid-out size before placing them. Each view scales to
 * full size while fading in, and the keywords are kept until rubKeywords clears them.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 图书检索页的关键字云：feedKeyword 收集关键字，go2Show 把它们随机散布在视图中并以动画显示，
 * 点击关键字回调 setOnItemClickListener 设置的监听（参数为被点的 TextView）。
 */
public class LibraryBookKeywordsFlow extends FrameLayout {
	/** 由外向内放大进入 */
	public static final int ANIMATION_IN = 1;
	/** 由内向外缩小进入 */
	public static final int ANIMATION_OUT = 2;

	private final List<String> mKeywords = new ArrayList<String>();
	private final Random mRandom = new Random();
	private long mDuration = 800;
	private OnClickListener mItemClickListener;

	public LibraryBookKeywordsFlow(Context context) {
		super(context);
	}

	public LibraryBookKeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LibraryBookKeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		mItemClickListener = listener;
	}

	public void feedKeyword(String keyword) {
		mKeywords.add(keyword);
	}

	/**
	 * 清空已收集的关键字和已显示的关键字控件
	 */
	public void rubKeywords() {
		mKeywords.clear();
		removeAllViews();
	}

	/**
	 * 显示已收集的关键字；视图尚未测量时等布局完成后再显示
	 */
	public void go2Show(final int animType) {
		if (getWidth() == 0 || getHeight() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					// If the size is still zero after one post, nothing is shown and no retry is
					// made.
					if (getWidth() > 0 && getHeight() > 0) {
						show(animType);
					}
				}
			});
		} else {
			show(animType);
		}
	}

	private void show(int animType) {
		removeAllViews();
		int count = mKeywords.size();
		if (count == 0) {
			return;
		}
		int width = getWidth();
		// Each keyword gets an equal band of the height. For example, 5 keywords in 500 px start
		// at tops 0, 100, 200, 300 and 400; integer division drops any remainder.
		int rowHeight = getHeight() / count;
		for (int i = 0; i < count; i++) {
			TextView textView = new TextView(getContext());
			textView.setText(mKeywords.get(i));
			// The text size runs from 14 to 21 sp, since nextInt(8) gives 0 to 7.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + mRandom.nextInt(8));
			// Each color channel is 0 to 159.
			textView.setTextColor(Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160)));
			textView.setSingleLine(true);
			textView.setOnClickListener(mItemClickListener);
			textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int textWidth = textView.getMeasuredWidth();
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The measured width keeps the text inside the view. A 300 px view with 100 px text
			// gets a left margin of 0 to 199, while text as wide as the view or wider starts at 0.
			params.leftMargin = width > textWidth ? mRandom.nextInt(width - textWidth) : 0;
			params.topMargin = i * rowHeight;
			addView(textView, params);
			textView.startAnimation(createAnimation(animType));
		}
	}

	private AnimationSet createAnimation(int animType) {
		AnimationSet set = new AnimationSet(true);
		// ANIMATION_OUT scales down from 2x to 1x and any other type scales up from 0; both pivot
		// on the view's center.
		float from = animType == ANIMATION_OUT ? 2f : 0f;
		set.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(mDuration);
		return set;
	}
}
