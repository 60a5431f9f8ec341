/*
 * Long clicks are ignored: returning false tells the view the press was not handled.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.view.View;

class GridLongClickListener implements android.view.View.OnLongClickListener{
	
	final PublishFleaMarketActivity activity;
	
	GridLongClickListener(PublishFleaMarketActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
	
}
