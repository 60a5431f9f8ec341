/*
 * Footer click handler: shows a loading text and the progress bar, makes the footer unclickable so
 * further taps do nothing, then asks the activity for more data through doGetListViewMoreData.
 */
package com.ralretec.microcampus.ui.base;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	
	final BaseRefreshListViewActivity activity;
	
	LoadMoreClickListener(BaseRefreshListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mLoadMoreText.setText("正在加载...");
		activity.mFooterView.setClickable(false);
		activity.mProgressBar.setVisibility(View.VISIBLE);
		activity.doGetListViewMoreData();
	}
}
