package com.ralretec.microcampus.view;

public class ResizeLayout extends android.widget.RelativeLayout {

	public ResizeLayout(android.content.Context context) {
		super(context);
	}

	public ResizeLayout(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
