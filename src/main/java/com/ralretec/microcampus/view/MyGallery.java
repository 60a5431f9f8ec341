package com.ralretec.microcampus.view;

public class MyGallery extends android.widget.Gallery {

	public MyGallery(android.content.Context context) {
		super(context);
	}

	public MyGallery(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
