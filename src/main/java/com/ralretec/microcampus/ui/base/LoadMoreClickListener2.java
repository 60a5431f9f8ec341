/*
 * Starts a load of more list data when the fragment's footer is tapped.
 */
package com.ralretec.microcampus.ui.base;

import android.view.View;

/**
 * view.OnClickListener interface
 */

class LoadMoreClickListener2 implements View.OnClickListener {

	final BaseRefreshListViewFragment fragment;

	LoadMoreClickListener2(BaseRefreshListViewFragment baseRefreshListViewFragment) {
		this.fragment = baseRefreshListViewFragment;

	}

	@Override
	public void onClick(View view) {
		// The footer is made unclickable and the spinner shown before doGetListViewMoreData, the
		// same steps RefreshListener takes for a pull from the bottom.
		fragment.mLoadMoreText.setText("正在加载...");
		fragment.mFooterView.setClickable(false);
		fragment.mProgressBar.setVisibility(View.VISIBLE);
		fragment.doGetListViewMoreData();
	}

}
