/*
 * Shows the lottery_end image. Each measure pass creates a bitmap of the measured size and
 * stretches the resource over it, and onDraw copies that bitmap to the screen.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralretec.microcampus.R;

public class GuaguakaBg extends View {
	private Paint paint = new Paint();
	private Path path = new Path();
	private Canvas canvas;

	private Bitmap bitmap;

	public GuaguakaBg(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GuaguakaBg(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public GuaguakaBg(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// onDraw relies on this bitmap, so it needs a measure pass before the first draw. Each
		// re-measure rescales the image to the new size.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

		// 先加入刮奖背景
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.lottery_end), null, new RectF(0, 0, width,
				height), null);

	}

}
