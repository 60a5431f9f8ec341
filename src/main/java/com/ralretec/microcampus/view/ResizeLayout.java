package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that reports each change of its size, so that a screen can tell the soft keyboard
 * opening (the height shrinks) from it closing.
 */
public class ResizeLayout extends RelativeLayout {

	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	/**
	 * The same listener under the name KeyboardResizeListener uses: onResize(w, h, oldw, oldh).
	 */
	public interface ResizeLayoutListener extends OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);

		@Override
		default void OnResize(int w, int h, int oldw, int oldh) {
			onResize(w, h, oldw, oldh);
		}
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setResizeListener(OnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
