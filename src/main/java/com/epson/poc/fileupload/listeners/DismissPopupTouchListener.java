/*
 * Touch handler on the item popup's content view: any touch reaching it dismisses the fragment's
 * popup and clears the field, and returning true consumes the event.
 */
package com.epson.poc.fileupload.listeners;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener{
	final FileListFragment fragment;
	
	DismissPopupTouchListener(FileListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.setFocusable(false);
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        return true;
	}
	
}
