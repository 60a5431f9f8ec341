package com.ralretec.microcampus.ui.base;

import android.view.View;
import android.widget.AdapterView;

/**
 * AdapterView.OnItemClickListener interface
 */

class ItemClickListener implements AdapterView.OnItemClickListener {


	final BaseRefreshListViewFragment fragment;

	ItemClickListener(BaseRefreshListViewFragment baseRefreshListViewFragment) {
		this.fragment = baseRefreshListViewFragment;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each item click is passed on unchanged to onListViewItemClick, which does nothing unless a
		// subclass overrides it.
		fragment.onListViewItemClick(parent, view, position, id);

	}

}
