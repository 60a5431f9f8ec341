package com.ralretec.microcampus.view;

public class MyLetterListView extends android.view.View {

	public MyLetterListView(android.content.Context context) {
		super(context);
	}

	public MyLetterListView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
