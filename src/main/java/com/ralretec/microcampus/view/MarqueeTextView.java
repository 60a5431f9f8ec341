/*
 * Keeps a TextView's marquee running by always reporting itself as focused. Once
 * setMarqueeIntervalTime is called, it also re-applies its selected state on a daemon Timer. The
 * timer thread only flips a flag and posts a message, and mMarqueeHandler calls setSelected on the
 * thread that created the view. Detaching from the window cancels the timer.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 跑马灯TextView
 *
 */
public class MarqueeTextView extends TextView {
	private Timer mTimer = null;
	private boolean mIsSelected = true;
	private final int SELECT_CHANGED = 1;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 必须继承isFocused 才有效果
	@Override
	public boolean isFocused() {
		return true;
	}

	//设置跑马灯 间歇时间  单位ms
	public void setMarqueeIntervalTime(long marqueeIntervalMillis) {
		// Intervals under 20000 ms are raised to 40000 ms. The timer fires every half interval, so
		// 60000 gives one tick right away and then one every 30000 ms.
		if(marqueeIntervalMillis < 20*1000) marqueeIntervalMillis= 20*1000*2; 
		if(mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			private boolean _isFirst = true;
			@Override
			public void run() {
				if(_isFirst) {
					// The first, immediate tick does not flip the flag, so it re-applies
					// selected=true.
					_isFirst = false;
				} else {
					mIsSelected= !mIsSelected ? true:false;
				}
				mMarqueeHandler.sendEmptyMessage(SELECT_CHANGED);
			}
		}, 0,marqueeIntervalMillis/2);
	}

	private Handler mMarqueeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SELECT_CHANGED:
				setSelected(mIsSelected);// 不设置marquee 而使用 setSelected(boolean)刷新
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
	}

}
