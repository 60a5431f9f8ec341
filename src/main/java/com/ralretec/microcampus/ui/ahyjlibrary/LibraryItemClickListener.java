/*
 * When a row of the item list is tapped, opens that item's contentUrl in WebViewActivity, titled
 * with the list screen's title.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

/**
 * 点击一条信息：在网页中打开它的内容（页脚“加载更多”不在数据中，不处理）
 */
class LibraryItemClickListener implements AdapterView.OnItemClickListener {
	private final LibraryListItemActivity activity;

	LibraryItemClickListener(LibraryListItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null adapter means no page has loaded yet. With 10 items loaded, position 10 is not in
		// the data and the tap is ignored.
		if (activity.adapter == null || position >= activity.adapter.getData().size()) {
			return;
		}
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", activity.title);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",
				activity.adapter.getData().get(position).getContentUrl());
		activity.startActivity(intent);
	}
}
