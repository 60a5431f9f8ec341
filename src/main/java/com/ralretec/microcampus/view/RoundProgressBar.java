/*
 * Draws a ring progress indicator with the percentage in its centre. max and progress are read and
 * written under the object lock. The setters redraw through postInvalidate, so progress can be set
 * from a worker thread.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比
 */
public class RoundProgressBar extends View {

	private int max = 100;
	private int progress;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		super(context);
		init();
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// Zero or negative max becomes 100, which also keeps onDraw from dividing by zero.
		this.max = max > 0 ? max : 100;
		// Lowering max pulls the current progress down to it.
		this.progress = Math.min(this.progress, this.max);
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	/** 可在任意线程调用 */
	public synchronized void setProgress(int progress) {
		// Clamped to 0..max; with max 100, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = ringPaint.getStrokeWidth();
		// The stroke is centred on the circle, so subtracting a full stroke width keeps the whole
		// ring inside the view.
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		ringPaint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, ringPaint);
		ringPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
		// Starts at -90 degrees, twelve o'clock, and sweeps clockwise; progress 25 of 100 sweeps
		// 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, ringPaint);
		// Integer percentage, truncated: progress 1 of max 3 shows "33%".
		String text = (100 * progress / max) + "%";
		// Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// and centres the text vertically on cy.
		canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
	}
}
