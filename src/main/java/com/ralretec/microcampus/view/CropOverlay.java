/*
 * Draws a crop frame as a Drawable. draw() strokes a thin white rectangle along getBounds() and
 * then adds eight thicker strokes of cornerLength, two per corner, running inward along each edge.
 * setAlpha and setColorFilter go to both paints so the whole frame fades or tints as one.
 * getOpacity reports translucent because only strokes are painted.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The crop frame CustomCropImageView draws over the image: a white border around its bounds with
 * thicker marks at the four corners.
 */
public class CropOverlay extends Drawable {

	private final Paint borderPaint = new Paint();
	private final Paint cornerPaint = new Paint();
	/**
	 * Corner mark length in pixels: 16dp, so 48px at density 3.
	 */
	private final float cornerLength;

	public CropOverlay(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1 * density);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setStyle(Paint.Style.STROKE);
		cornerPaint.setStrokeWidth(3 * density);
		cornerLength = 16 * density;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		// A STROKE is centred on the rectangle's edges, so half of the 1dp border falls outside
		// the bounds.
		canvas.drawRect(r, borderPaint);
		// Copied to floats for drawLine. Each pair of lines starts at a corner and runs inward,
		// e.g. the top-right pair goes left from rt and down from t.
		float l = r.left, t = r.top, rt = r.right, b = r.bottom;
		canvas.drawLine(l, t, l + cornerLength, t, cornerPaint);
		canvas.drawLine(l, t, l, t + cornerLength, cornerPaint);
		canvas.drawLine(rt, t, rt - cornerLength, t, cornerPaint);
		canvas.drawLine(rt, t, rt, t + cornerLength, cornerPaint);
		canvas.drawLine(l, b, l + cornerLength, b, cornerPaint);
		canvas.drawLine(l, b, l, b - cornerLength, cornerPaint);
		canvas.drawLine(rt, b, rt - cornerLength, b, cornerPaint);
		canvas.drawLine(rt, b, rt, b - cornerLength, cornerPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		borderPaint.setAlpha(alpha);
		cornerPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		borderPaint.setColorFilter(colorFilter);
		cornerPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
