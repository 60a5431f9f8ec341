/*
 * Clips the image to a rounded rectangle the size of the view. setCornerRadius converts dp to
 * pixels and redraws, and onDraw applies the clip only while the radius is positive.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 圆角半径（dp） */
	public void setCornerRadius(int radiusDp) {
		// Example: 8 dp at density 2.0 gives a 16 px radius; 0 or a negative value leaves the
		// radius at or below zero, so onDraw draws without a clip.
		cornerRadius = radiusDp * getResources().getDisplayMetrics().density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerRadius > 0) {
			clipPath.reset();
			rect.set(0, 0, getWidth(), getHeight());
			clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
			// save and restore keep the clip from reaching anything drawn on this canvas after the
			// image.
			canvas.save();
			canvas.clipPath(clipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
