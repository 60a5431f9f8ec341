package com.ralretec.microcampus.view.gestureimage;

public class MyViewPager extends android.support.v4.view.ViewPager {

	public MyViewPager(android.content.Context context) {
		super(context);
	}

	public MyViewPager(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
