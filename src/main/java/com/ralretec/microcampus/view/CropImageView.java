package com.ralretec.microcampus.view;

public class CropImageView extends android.widget.ImageView {

	public CropImageView(android.content.Context context) {
		super(context);
	}

	public CropImageView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
