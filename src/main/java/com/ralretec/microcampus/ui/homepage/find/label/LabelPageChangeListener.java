/*
 * Drives the tab indicator for a two-tab ViewPager. On each page change it marks the matching tab
 * label selected, slides the indicator image over, and passes the position to PageSelectInterface.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class LabelPageChangeListener implements ViewPager.OnPageChangeListener {
	private int one;// 页卡1 -> 页卡2 偏移量
	private int two;// 页卡1 -> 页卡3 偏移量
	private int offset;
	private ImageView indicator;
	private TextView newest, hotest;
	// 当前页卡索引
	private int currIndex;
	private PageSelectInterface pageSelectInterface;

	public LabelPageChangeListener(ImageView indicator, int width, int margin,
			int currIndex, TextView newest, TextView hotest) {
		this.indicator = indicator;
		this.currIndex = currIndex;
		// One tab step equals the tab width plus a margin on each side. For example, width 100 and
		// margin 20 give 140 pixels.
		this.one = margin * 2 + width;// 页卡1 -> 页卡2 偏移量
		this.two = one * 2;
		this.newest = newest;
		this.hotest = hotest;
		newest.setSelected(false);
		// The popularity tab starts selected, whatever currIndex is passed in.
		hotest.setSelected(true);
	}

	public void setPageSelectInterface(PageSelectInterface pageSelectInterface) {
		this.pageSelectInterface = pageSelectInterface;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Animation animation = null;
		switch (position) {
		case 0:
			hotest.setSelected(true);
			newest.setSelected(false);
			animation = new TranslateAnimation(one, 0, 0, 0);
			break;
		case 1:
			hotest.setSelected(false);
			newest.setSelected(true);
			animation = new TranslateAnimation(offset, one, 0, 0);
			break;
		}
		currIndex = position;
		// Fill-after keeps the indicator where the 200 ms slide ends.
		animation.setFillAfter(true);
		animation.setDuration(200);
		indicator.startAnimation(animation);
		// setPageSelectInterface must be called before the first page change, since the listener
		// is used without a null check.
		pageSelectInterface.pageSelected(position);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public interface PageSelectInterface {
		public void pageSelected(int position);
	}
}
