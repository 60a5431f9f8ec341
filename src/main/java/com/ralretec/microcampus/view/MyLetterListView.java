/*
 * Draws 27 index labels, "#" then A to Z, in equal horizontal bands down its height, and maps
 * touches to them. onTouchEvent turns the touch y into a band index. choose() then highlights that
 * band and notifies the listener only when the index changes. DOWN shows a translucent background
 * and UP or CANCEL hides it. UP or CANCEL also clears the choice without a callback, so the next
 * touch reports again even on the same letter.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside an alphabetical list: "#" and A to Z from top to bottom. Touching or
 * sliding over it reports each letter reached, so the list can jump to that letter's group; the
 * bar is shaded while touched.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener;
	/**
	 * -1 means no letter is chosen; an index 0..26 is drawn blue and bold.
	 */
	private int mChoose = -1;
	private boolean mShowBackground;
	private final Paint mPaint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowBackground) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		if (height == 0) {
			return;
		}
		// Band height: a 540px view gives each of the 27 letters 20px.
		float singleHeight = (float) height / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.reset();
			mPaint.setAntiAlias(true);
			// 12dp text, but never more than 80% of a band, so letters still fit on a short bar.
			mPaint.setTextSize(Math.min(12 * density, singleHeight * 0.8f));
			mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			if (i == mChoose) {
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			}
			float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
			// The baseline sits on the bottom edge of band i; with 20px bands "#" is drawn at y=20
			// and "A" at y=40.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int height = getHeight();
		// The fraction of the height times 27, truncated. With height 540, y=100 gives 5, which is
		// "E". A y slightly above the top truncates to 0. Drags further out give indices outside
		// 0..26, which choose() ignores.
		int index = height == 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mShowBackground = true;
			choose(index);
			break;
		case MotionEvent.ACTION_MOVE:
			choose(index);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mShowBackground = false;
			mChoose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so the MOVE and UP events after DOWN keep arriving
		// here.
		return true;
	}

	/**
	 * Reports a letter only when the finger reaches a different one.
	 */
	private void choose(int index) {
		if (index != mChoose && index >= 0 && index < LETTERS.length) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		// Redraws even when the index did not change, so the background switched on by DOWN
		// appears.
		invalidate();
	}
}
