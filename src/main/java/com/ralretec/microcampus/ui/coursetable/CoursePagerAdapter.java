/*
 * Pages through a fixed list of ready-made views, one per page. Each page adds its view to the
 * container on creation and removes it on destruction.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 课程列表的翻页适配器，每页一个已建好的视图
 */
public class CoursePagerAdapter extends PagerAdapter {
	private List<View> mViews;

	public CoursePagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object of a page is its view, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in mViews and is added again when the page returns.
		container.removeView((View) object);
	}
}
