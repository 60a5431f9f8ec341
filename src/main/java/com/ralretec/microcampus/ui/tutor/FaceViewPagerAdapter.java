/*
 * Pages through emoji grid views that are already built. It adds a page's view to the pager when
 * the page is needed and removes it when the page is dropped.
 */
package com.ralretec.microcampus.ui.tutor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的翻页适配器，每页一个已建好的表情网格
 */
public class FaceViewPagerAdapter extends PagerAdapter {
	private List<View> mPageViews;

	public FaceViewPagerAdapter(List<View> pageViews) {
		mPageViews = pageViews;
	}

	@Override
	public int getCount() {
		return mPageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mPageViews.get(position);
		container.addView(view);
		// The view itself serves as the page key, which is why isViewFromObject compares by
		// identity.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
