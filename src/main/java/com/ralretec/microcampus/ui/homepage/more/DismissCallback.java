/*
 * Callback that ShareDialog runs, through PopupDismissListener, whenever its popup closes.
 */
package com.ralretec.microcampus.ui.homepage.more;

public interface DismissCallback {
	public void onDismissed();
}
