package com.ralretec.microcampus.view;

public class ScrollingTextView extends android.widget.TextView {

	public ScrollingTextView(android.content.Context context) {
		super(context);
	}

	public ScrollingTextView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
