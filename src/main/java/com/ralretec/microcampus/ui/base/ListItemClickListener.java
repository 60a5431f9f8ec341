package com.ralretec.microcampus.ui.base;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	final BaseRefreshListViewActivity activity;
	
	ListItemClickListener(BaseRefreshListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Forwards the click unchanged to onListViewItemClick, which does nothing unless a subclass
		// overrides it.
		activity.onListViewItemClick(parent, view, position, id);
	}

	 
}
