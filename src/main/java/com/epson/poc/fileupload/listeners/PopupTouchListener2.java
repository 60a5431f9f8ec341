/*
 * Closes the shared static popup on any touch of its content view and nulls the reference so later
 * checks see it gone; returning true consumes the touch.
 */
package com.epson.poc.fileupload.listeners;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener2 implements View.OnTouchListener {
	final PrintPopup outer;

	PopupTouchListener2(PrintPopup outer) {
		this.outer = outer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (PrintPopup.popupWindow != null) {
			PrintPopup.popupWindow.setFocusable(false);
			PrintPopup.popupWindow.dismiss();
			PrintPopup.popupWindow = null;
		}
		return true;
	}
}
