// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, fork of 2.1.x): PullToRefreshListView,
// the pull-to-refresh widget around a ListView. The fork's setFooterLoadingViewVisible shows or hides the
// loading layout at the list's end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs) {
			private boolean footerAdded;

			@Override
			public void setAdapter(android.widget.ListAdapter adapter) {
				// The library adds its pull footer as the list's last row when the adapter is first set.
				if (!footerAdded) {
					addFooterView(new android.widget.FrameLayout(getContext()), null, false);
					footerAdded = true;
				}
				super.setAdapter(adapter);
			}
		};
		listView.setId(android.R.id.list);
		// The library's list holds its pull header as its first row, so item positions start at 1.
		listView.addHeaderView(new android.view.View(context), null, false);
		return listView;
	}

	public void setFooterLoadingViewVisible(boolean visible) {
		mFooterLayout.setVisibility(visible ? VISIBLE : GONE);
	}
}
