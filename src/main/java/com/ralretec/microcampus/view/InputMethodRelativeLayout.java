/*
 * Detects soft keyboard show and hide from changes in height. onMeasure keeps the last measure
 * specs. onSizeChanged ignores changes where the width changed or there was no earlier size. A
 * height drop of more than a quarter of the device height counts as shown and a similar rise as
 * hidden; the listener is told, then the layout is measured again. Only the two-argument
 * constructor reads the device size from AppPreferences; with the others deviceHeight stays 0, so
 * any height change passes the threshold.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.database.AppPreferences;

/**
 * 用于处理SoftInputMethod的一个RelativeLayout
 */
public class InputMethodRelativeLayout extends RelativeLayout
{
	private boolean keyboardVisible = false;

	private int lastWidth, lastHeight;

	protected SoftKeyboardListener listener;
	private int deviceWidth;
	private int deviceHeight;

	public InputMethodRelativeLayout(Context context)
	{
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		deviceWidth = AppPreferences.getInstance().getDeviceWidth();
		deviceHeight = AppPreferences.getInstance().getDeviceHeight();
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		lastWidth = widthMeasureSpec;
		lastHeight = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if ( listener != null && w == oldw && oldw != 0 && oldh != 0)
		{
			// Integer math: a device height of 1920 gives a 480 threshold, so shrinking from 1700
			// to 1000 (700) counts as the keyboard showing.
			if (h < oldh && Math.abs(h - oldh) > deviceHeight * 1/4)
			{ // 键盘弹出
				keyboardVisible = true;
			}
			else if (h > oldh && Math.abs(h - oldh) > deviceHeight * 1/4)
			{ // 键盘隐藏
				keyboardVisible = false;
			}
			else
			{
				// Smaller changes return before the listener call and the re-measure.
				return;
			}
			listener.onSoftKeyboardChanged(keyboardVisible, oldh, h);
			measure(lastWidth-w+getWidth(), lastHeight-h+getHeight());
		}
	}
	
	public void setOnSizeChangedListenner(SoftKeyboardListener listenner)
	{
		listener = listenner;
	}

	/**
	 * 软键盘变化监听接口
	 */
	public interface SoftKeyboardListener
	{
		/**
		 * 软键盘可见性变化时调用
		 * @param visible 软键盘是否可见
		 */
		void onSoftKeyboardChanged(boolean visible, int fromHeight, int toHeight);
	}

	/**
	 * The same listener under the name the screens use: onSizeChange(shown, oldh, h).
	 */
	public interface OnSizeChangedListenner extends SoftKeyboardListener
	{
		void onSizeChange(boolean shown, int oldh, int h);

		@Override
		default void onSoftKeyboardChanged(boolean visible, int fromHeight, int toHeight)
		{
			onSizeChange(visible, fromHeight, toHeight);
		}
	}
}
