package com.ralretec.microcampus.view;

public class MultiDirectionSlidingDrawer extends android.view.ViewGroup {

	public MultiDirectionSlidingDrawer(android.content.Context context) {
		super(context);
	}

	public MultiDirectionSlidingDrawer(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
