// Stand-in for Android-PullToRefresh (fork): the loading layout shown above (or below) the refreshable view
// while it is pulled or refreshing: a label and an optional drawable.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

class LoadingLayout extends TextView implements ILoadingLayout {

	private CharSequence mPullLabel = "Pull to refresh...";
	private CharSequence mReleaseLabel = "Release to refresh...";
	private CharSequence mRefreshingLabel = "Loading...";
	private CharSequence mLastUpdatedLabel;
	/** The label on show: 0 none, 1 pull, 2 release, 3 refreshing. */
	private int mShown;

	LoadingLayout(Context context) {
		super(context);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setGravity(Gravity.CENTER);
		setVisibility(GONE);
	}

	void pullToRefresh() {
		show(1);
	}

	void releaseToRefresh() {
		show(2);
	}

	void refreshing() {
		show(3);
	}

	void reset() {
		mShown = 0;
		setVisibility(GONE);
	}

	private void show(int which) {
		mShown = which;
		CharSequence label = which == 1 ? mPullLabel : which == 2 ? mReleaseLabel : mRefreshingLabel;
		if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
			setText(label + "\n" + mLastUpdatedLabel);
		} else {
			setText(label);
		}
		setVisibility(VISIBLE);
	}

	private void update() {
		if (mShown != 0) {
			int visibility = getVisibility();
			show(mShown);
			setVisibility(visibility);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
		update();
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		// The drawable sits still at the label's left in this stub, unlike the library, whose
		// loading layouts rotate or flip their image while pulled and refreshing.
		setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		update();
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		update();
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		update();
	}
}
