/*
 * Shows or hides the fragment's bottom bar when the grid's scroll-state callbacks fire.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

class ScrollStateListener implements
		PullToRefreshAdapterViewBase.ScrollStateListener {
	final FleaMarketFragment fragment;

	ScrollStateListener(FleaMarketFragment fragment) {
		this.fragment = fragment;
	}

	// 显示底部发布栏
	@Override
	public void show() {
		// show leaves the bar hidden on the MY_PUBLISH list, while hide works on every list. The
		// visibility checks skip redundant setVisibility calls.
		if (!fragment.goodsType.equals(FleaMarketActivity.MY_PUBLISH)
				&& fragment.mLlBottom.getVisibility() == View.GONE)
			fragment.mLlBottom.setVisibility(View.VISIBLE);
	}

	// 隐藏底部发布栏
	@Override
	public void hide() {
		if (fragment.mLlBottom.getVisibility() == View.VISIBLE)
			fragment.mLlBottom.setVisibility(View.GONE);
	}
}
