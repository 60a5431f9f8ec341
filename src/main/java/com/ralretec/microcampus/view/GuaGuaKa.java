/*
 * Scratch card. onMeasure fills an offscreen bitmap with the lottery_start cover, and finger drags
 * build a Path that onDraw erases from it with 40 px DST_OUT strokes. Each lift starts a thread
 * running revealTask, which sets finished from the share of cleared pixels in a small central
 * rectangle and then posts a redraw. While unfinished, every draw reports progress to the
 * listener. Once finished, the cover is no longer drawn and completion is reported a single time.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralretec.microcampus.R;

public class GuaGuaKa extends View {
	private Paint paint = new Paint();
	private Path path;
	public Context context;
	/**
	 * Last touch point, used to skip tiny movements.
	 */
	private int lastX, lastY;
	Bitmap scratchBitmap;
	private Canvas canvas;

	private ScratchListener listener;

	/**
	 * A 60x20 px region centered in the view, rebuilt in onMeasure. Only pixels inside it count
	 * toward completion; a 400x200 view gives (170, 90, 230, 110).
	 */
	private RectF areaRect;

	public GuaGuaKa(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public GuaGuaKa(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private Runnable revealTask = new Runnable() {

		@Override
		public void run() {
			// Runs on a worker thread after each lift. It counts non-transparent pixels and cleared
			// pixels inside areaRect, and marks the card finished when the first count is below 1.8
			// times the second.
			int[] mPixels = new int[getWidth() * getHeight()];
			scratchBitmap.getPixels(mPixels, 0, getWidth(), 0, 0, getWidth(),
					getHeight());

			float fullPixels = 0;
			float clearedPixels = 0;

			for (int i = 0; i < mPixels.length; i++) {
				// getPixels used the view width as stride, so index i maps to x = i % width and y
				// = i / width.
				if (mPixels[i] != 0 && areaRect.contains(i % getWidth(), i / getWidth())) // 判断每个点是否不为0
				{
					fullPixels++;
				}
				if (mPixels[i] == 0 && areaRect.contains(i % getWidth(), i / getWidth())) {
					// contains() 测试指定 x 坐 标是否位于此 Rect 的水平范围中，以及指定 y 坐标是否位于此
					// Rect 的垂直范围中。
					clearedPixels++;
				}
			}
			// Example: 1200 pixels in the area, 500 still covered and 700 cleared gives 500 <
			// 1260, so the card is finished. In general, more than about 36% must be cleared.
			if (fullPixels < (clearedPixels * 1.8)) {
				finished = true;
			} else
				finished = false;
			postInvalidate();
		}

	};
	
	/**
	 * 接口回调监听
	 */
	public interface ScratchListener {
		void onScratchComplete(); // 通知事件--刮完了

		void onScratchProgress(); // 通知事件--刮中
	}

	/**
	 * The same listener under the names LotteryActivity uses: callback() while scratching,
	 * complete() once the card is scratched.
	 */
	public interface ICallBack extends ScratchListener {
		void callback();

		void complete();

		@Override
		default void onScratchProgress() {
			callback();
		}

		@Override
		default void onScratchComplete() {
			complete();
		}
	}

	/**
	 * Only this constructor sets the context field and the listener.
	 */
	public GuaGuaKa(Context context, String string, ScratchListener listener) {
		this(context, null);
		this.context = context;
		this.listener = listener;
	}

	private void init() {
		path = new Path();
		setUpOutPaint();
	}
	
	/**
	 * 是否刮完
	 */
	boolean finished;

	/**
	 * Makes sure onScratchComplete fires once, even though later draws still take the finished
	 * branch.
	 */
	private boolean completeNotified;

	@Override
	protected void onDraw(Canvas canvas) {
		// onTouchEvent invalidates on every event, so progress is reported for each one until the
		// card is finished. After that the cover bitmap is no longer drawn.
		if (!finished) {
			if (listener != null)
				listener.onScratchProgress();
			drawScratchPath();
			canvas.drawBitmap(scratchBitmap, 0, 0, null);
		} else if (!completeNotified) {
			completeNotified = true;
			if (listener != null)
				listener.onScratchComplete();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Each measure pass replaces the bitmap and repaints the cover, so any scratching done
		// before a re-measure is lost.
		scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(scratchBitmap);
		
		areaRect = new RectF(width / 2 - 30, height / 2 - 10, width / 2 + 30,
				height / 2 + 10);
		
		paint.setStyle(Paint.Style.FILL);

		// 先加入刮奖背景
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.lottery_start), null, new RectF(0, 0, width,
				height), null);

	}

	private void setUpOutPaint() {

		paint.setColor(Color.parseColor("#c0c0c0"));
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(40);

		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint.setTypeface(font);
	}

	private void drawScratchPath() {
		paint.setStyle(Paint.Style.STROKE);
		// DST_OUT makes the stroked pixels fully transparent (value 0), which is what revealTask
		// counts as cleared.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawPath(path, paint);// 根据移动来清除保存层的数据
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			path.moveTo(lastX, lastY);// 第一次手指按下的点
			break;
		case MotionEvent.ACTION_MOVE:

			int dx = Math.abs(x - lastX);
			int dy = Math.abs(y - lastY);

			// lastX and lastY advance even when a segment is skipped, so a drag moving 3 px or
			// less per event adds no lines.
			if (dx > 3 || dy > 3)
				path.lineTo(x, y);// 画线
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			new Thread(revealTask).start();

			break;
		}
		invalidate(); // 刷新画面
		return true;
	}
}
