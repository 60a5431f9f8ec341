package com.umeng.analytics.callback;

/**
 * Callback that delivers one int key together with one long value.
 */
public interface ValueCallback {
	/**
	 * Receives an integer key together with a long value.
	 */
	public abstract void onValue(int key, long ms);
}
