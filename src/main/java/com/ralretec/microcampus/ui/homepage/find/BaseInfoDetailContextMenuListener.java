/*
 * Builds the context menu for a view of the detail activity by adding one item whose group, id and
 * order are all 0.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.ContextMenu;
import android.view.View;

class BaseInfoDetailContextMenuListener implements View.OnCreateContextMenuListener {

	final BaseInfoDetailActivity activity;

	BaseInfoDetailContextMenuListener(BaseInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, "复制消息");
	}

}
