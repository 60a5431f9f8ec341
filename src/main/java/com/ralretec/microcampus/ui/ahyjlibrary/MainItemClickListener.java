/*
 * Opens LibraryListItemActivity for the tapped column, passing its id and name as the "id" and
 * "title" extras.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryModuleJson;

/**
 * 点击一个栏目：打开该栏目的信息列表
 */
class MainItemClickListener implements AdapterView.OnItemClickListener {
	private final LibraryMainActivity activity;

	MainItemClickListener(LibraryMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's data directly, so it relies on the adapter that
		// MainDataCallback set.
		LibraryModuleJson module = activity.adapter.getData().get(position);
		Intent intent = new Intent(activity, LibraryListItemActivity.class);
		// A missing id is sent as 0L, so the extra is always a long.
		intent.putExtra("id", module.getId() == null ? 0L : module.getId().longValue());
		intent.putExtra("title", module.getName());
		activity.startActivity(intent);
	}
}
