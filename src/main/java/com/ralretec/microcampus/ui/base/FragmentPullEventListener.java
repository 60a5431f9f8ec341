/*
 * Updates the fragment's load-more footer text as a pull from the list's bottom end moves through
 * its states, while pulls from the top leave the footer untouched.
 */
package com.ralretec.microcampus.ui.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * PullToRefreshBase.OnPullEventListener interface
 */

class FragmentPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final BaseRefreshListViewFragment fragment;

	FragmentPullEventListener(
			BaseRefreshListViewFragment baseRefreshListViewFragment) {

		this.fragment = baseRefreshListViewFragment;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
			switch (state) {
			case RESET:
				fragment.mLoadMoreText
						.setText("上拉查看更多数据");
				break;

			case PULL_TO_REFRESH:
				fragment.mLoadMoreText
						.setText("上拉查看更多数据");
				break;
			case RELEASE_TO_REFRESH:
				fragment.mLoadMoreText
						.setText("释放查看更多数据");
				break;
			// While the load runs, the footer can no longer be tapped, as LoadMoreClickListener2
			// also does for a footer tap, and the list's built-in footer loading view is hidden in
			// favour of the fragment's footer text.
			case REFRESHING:
				fragment.mFooterView.setClickable(false);
				fragment.mLoadMoreText.setText("正在加载...");
				fragment.mListView.setFooterLoadingViewVisible(false);
				break;
			default:
				break;
			}
		}

	}

}
