/*
 * Keeps the tab headers in step with a ViewPager. The constructor styles the tab at currIndex as
 * selected, and each page selection restyles the tabs for the new index through
 * CourseHandler.setTabTextSelected. Scroll callbacks do nothing.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 课程表ViewPage滑动监听
 */
public class CourseOnPageChangeListener implements ViewPager.OnPageChangeListener {
	
	Context context;
	
	public CourseOnPageChangeListener(Context context,int bmpW,float offset,int currIndex,LinearLayout[] mTabTextViews,TextView[] txtTitle,TextView[] txtDateTitle){
		this.context = context;
		this.mTabTextViews = mTabTextViews;
		this.txtTitle = txtTitle;
		this.txtDateTitle = txtDateTitle;
		//初始化文本选中样式
		CourseHandler.setTabTextSelected(context, mTabTextViews, currIndex, txtTitle, txtDateTitle);
	}
	/**
	 * Tab containers and their title and date views, passed unchanged to CourseHandler on each
	 * selection.
	 */
	private LinearLayout[] mTabTextViews;
	TextView[] txtTitle;
	TextView[] txtDateTitle;
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		//设置文本选中样式
		CourseHandler.setTabTextSelected(context, mTabTextViews, index, txtTitle, txtDateTitle);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
}
