/*
 * Closes the fragment's item popup on any touch of its content view and sets the field to null, so
 * a later touch finds no popup; returning true consumes the touch.
 */
package com.epson.poc.fileupload.listeners;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener 
{
	private final FileListFragment2 fragment;

	PopupTouchListener(FileListFragment2 fileListFragment2)
	{
		this.fragment = fileListFragment2;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) 
	{
		if(fragment.popupWindow != null)
		{
			fragment.popupWindow.setFocusable(false);
			fragment.popupWindow.dismiss();
			fragment.popupWindow = null;
		}
		return true;
	}
}
