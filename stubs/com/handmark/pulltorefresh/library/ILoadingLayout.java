// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, fork of 2.1.x): ILoadingLayout,
// the labels and drawable of a pull-to-refresh widget's loading layouts.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
}
