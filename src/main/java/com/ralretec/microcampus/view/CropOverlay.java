package com.ralretec.microcampus.view;

public class CropOverlay extends android.view.View {

	public CropOverlay(android.content.Context context) {
		super(context);
	}

	public CropOverlay(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
