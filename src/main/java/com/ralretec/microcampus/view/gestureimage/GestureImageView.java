package com.ralretec.microcampus.view.gestureimage;

public class GestureImageView extends android.widget.ImageView {

	public GestureImageView(android.content.Context context) {
		super(context);
	}

	public GestureImageView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
