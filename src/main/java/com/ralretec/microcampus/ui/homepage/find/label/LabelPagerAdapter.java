/*
 * Pager adapter over a fixed list of prebuilt page views: instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, so isViewFromObject can
 * match by identity and destroyItem removes it again.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LabelPagerAdapter extends PagerAdapter {
	
	List<View> pageViews;
	
	public LabelPagerAdapter(List<View> pageViews){
		this.pageViews=pageViews;
	}
	
	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));

		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
