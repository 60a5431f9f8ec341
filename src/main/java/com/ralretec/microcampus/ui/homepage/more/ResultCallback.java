/*
 * Single-method callback that hands back a result typed only as Object.
 */
package com.ralretec.microcampus.ui.homepage.more;

public interface ResultCallback {
	public void onResult(Object result);
}
