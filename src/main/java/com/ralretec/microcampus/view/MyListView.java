package com.ralretec.microcampus.view;

public class MyListView extends android.widget.ListView {

	public MyListView(android.content.Context context) {
		super(context);
	}

	public MyListView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
