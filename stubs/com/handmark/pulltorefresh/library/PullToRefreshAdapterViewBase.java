// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, fork of 2.1.x):
// PullToRefreshAdapterViewBase, the pull-to-refresh widget around a ListView or GridView. The fork adds a
// scroll state listener told to show or hide a bar as the list scrolls down or back up.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements OnScrollListener {

	/**
	 * The fork's scroll state listener: show() when the list scrolls back towards its start, hide() when
	 * it scrolls on towards its end.
	 */
	public static interface ScrollStateListener {
		public void show();

		public void hide();
	}

	private OnScrollListener mOnScrollListener;
	private ScrollStateListener mScrollStateListener;
	private int mLastFirstVisibleItem = -1;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(ListAdapter adapter) {
		((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public final void setScrollStateListener(ScrollStateListener listener) {
		mScrollStateListener = listener;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollStateListener != null && mLastFirstVisibleItem >= 0) {
			if (firstVisibleItem > mLastFirstVisibleItem) {
				mScrollStateListener.hide();
			} else if (firstVisibleItem < mLastFirstVisibleItem) {
				mScrollStateListener.show();
			}
		}
		mLastFirstVisibleItem = firstVisibleItem;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * In this stub the change is only handed on; the library also calls its last-item-visible
	 * listener here when the list comes to rest with its last item shown, a listener this stub
	 * lacks.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, state);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		final Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (mRefreshableView.getFirstVisiblePosition() <= 0) {
			final View first = mRefreshableView.getChildAt(0);
			return first == null || first.getTop() >= mRefreshableView.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		final int lastItemPosition = mRefreshableView.getCount() - 1;
		final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final View last = mRefreshableView.getChildAt(lastVisiblePosition - mRefreshableView.getFirstVisiblePosition());
			return last == null || last.getBottom() <= mRefreshableView.getHeight();
		}
		return false;
	}
}
