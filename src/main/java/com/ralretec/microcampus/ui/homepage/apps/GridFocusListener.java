/*
 * Focus listener tied to an AppGridAdapter whose onFocusChange ignores every event, so focus
 * changes do nothing.
 */
package com.ralretec.microcampus.ui.homepage.apps;

import android.view.View;

class GridFocusListener implements View.OnFocusChangeListener {
	final AppGridAdapter adapter;
	
	GridFocusListener(AppGridAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
	}

}
