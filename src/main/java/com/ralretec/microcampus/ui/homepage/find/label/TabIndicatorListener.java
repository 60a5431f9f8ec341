/*
 * Keeps a two-tab header in step with a ViewPager: on each page selection it flips which tab is
 * selected, slides the indicator image between its two slots with a 200 ms animation that stays at
 * its end, and then reports the page to the PageSelectListener. setPageSelectInterface must be
 * called before the first page change, since onPageSelected calls the listener without a null
 * check.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class TabIndicatorListener implements ViewPager.OnPageChangeListener {

	private int  indicatorStart;
	private int       indicatorWidth;

	private int       indicatorOffset;

	private int       currentPage;

	private TextView       leftTab;
	private TextView       rightTab;
	
	private PageSelectListener pageSelectListener;
	
	private ImageView      indicator;

	public TabIndicatorListener(ImageView indicator, int indicatorWidth, int indicatorMargin,
			int defaultPage, TextView left, TextView right) {
		this.indicator = indicator;
		currentPage = defaultPage;
		// One slot is the indicator width plus a margin on each side; for width 100 and margin 10
		// that is 100 + 10 * 2 = 120.
		this.indicatorWidth = indicatorWidth + indicatorMargin * 2;
		indicatorOffset = this.indicatorWidth * 2;
		leftTab = left;
		rightTab = right;
		// The constructor starts with the right tab selected, whatever defaultPage is.
		leftTab.setSelected(false);
		rightTab.setSelected(true);
	}
	
	public void setPageSelectInterface(PageSelectListener pageSelectListener){
		this.pageSelectListener = pageSelectListener;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {	
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		Animation animation = null;
		switch (arg0) {
		case 0:
			rightTab.setSelected(true);
			leftTab.setSelected(false);
			// Slides from indicatorWidth, one slot (120 in the example), back to 0.
			animation = new TranslateAnimation(indicatorWidth, 0, 0, 0);
			break;

		case 1:

			 rightTab.setSelected(false);
			 leftTab.setSelected(true);
			animation = new TranslateAnimation(indicatorStart, indicatorWidth, 0, 0);
			break;
			
		default:	
			break;
		}

		currentPage = arg0;
		animation.setFillAfter(true);
		animation.setDuration(200);
		indicator.startAnimation(animation);
		pageSelectListener.onPageChosen(arg0);
	}
	
	public interface PageSelectListener{
		void onPageChosen(int page);
	}

}
