/*
 * Draws a picture through a matrix and lets the user drag a square crop frame over it. The frame
 * lives in rotated-picture pixels. mBaseMatrix maps those pixels to the view, and mDisplayMatrix
 * puts the rotation in front of it so the unrotated bitmap is drawn turned. Touches go back
 * through the inverse of mBaseMatrix, so moving and resizing work in picture pixels and clamp
 * against the picture's width and height. Call setCropRect after setImageRotateBitmapResetBase,
 * because resetting with resetSupp drops the frame. With no picture or no frame, drawing and touch
 * handling add nothing to the base view.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a (rotated) picture fitted into the view and a square crop frame over it. Dragging inside
 * the frame moves it, dragging one of its corners resizes it; the frame stays inside the picture.
 * The frame is kept in the coordinates of the rotated picture.
 */
public class CropImageView extends ImageView {

	/**
	 * The smallest side, in picture pixels, that resizing keeps, unless the room to the picture's
	 * edge is smaller.
	 */
	private static final float MIN_CROP_SIDE = 32f;

	private final RotateBitmap mBitmapDisplayed = new RotateBitmap(null);
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	/**
	 * Null means there is no frame, which turns off the overlay and touch handling.
	 */
	private RectF mCropRect;

	private final Paint mOutsidePaint = new Paint();
	private final Paint mFramePaint = new Paint();

	private static final int MODE_NONE = 0;
	private static final int MODE_MOVE = 1;
	private static final int MODE_RESIZE = 2;
	/**
	 * Chosen on ACTION_DOWN and kept until the finger lifts or the gesture is cancelled.
	 */
	private int mMode = MODE_NONE;
	private float mLastX;
	private float mLastY;
	/** The corner opposite the one being dragged, in picture coordinates. */
	private float mAnchorX;
	private float mAnchorY;

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The MATRIX scale type makes the ImageView draw with the matrix from updateMatrix instead
		// of fitting the picture itself.
		setScaleType(ImageView.ScaleType.MATRIX);
		mOutsidePaint.setColor(Color.parseColor("#a0000000"));
		mFramePaint.setAntiAlias(true);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Removes the picture and the crop frame.
	 */
	public void clear() {
		setImageBitmap(null);
		mBitmapDisplayed.setBitmap(null);
		mBitmapDisplayed.setRotation(0);
		mCropRect = null;
		invalidate();
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotateBitmapResetBase(new RotateBitmap(bitmap), resetSupp);
	}

	/**
	 * Shows the picture at its rotation. With resetSupp the crop frame is dropped, since its
	 * coordinates belong to the former picture.
	 */
	public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
		// Copies the bitmap and rotation into the held instance, so getRotateBitmap returns this
		// view's own live state.
		mBitmapDisplayed.setBitmap(bitmap.getBitmap());
		mBitmapDisplayed.setRotation(bitmap.getRotation());
		super.setImageBitmap(bitmap.getBitmap());
		if (resetSupp) {
			mCropRect = null;
		}
		updateMatrix();
	}

	public RotateBitmap getRotateBitmap() {
		return mBitmapDisplayed;
	}

	/**
	 * The crop frame in the coordinates of the rotated picture, or null.
	 */
	public RectF getCropRect() {
		return mCropRect;
	}

	public void setCropRect(RectF rect) {
		// Copies the rect, so later changes by the caller do not move the frame.
		mCropRect = rect == null ? null : new RectF(rect);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			updateMatrix();
		}
	}

	/**
	 * Fits the rotated picture into the view, centred, and never enlarges it more than three times.
	 */
	private void updateMatrix() {
		mBaseMatrix.reset();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		int w = mBitmapDisplayed.getWidth();
		int h = mBitmapDisplayed.getHeight();
		// Before layout or without a picture the sizes are zero, and the base matrix stays the
		// identity.
		if (w > 0 && h > 0 && viewWidth > 0 && viewHeight > 0) {
			// Example: a 400x300 picture in a 1080x1920 view gives min(2.7, 6.4, 3) = 2.7. A
			// 100x100 picture would be capped at 3 instead of 10.8.
			float scale = Math.min(Math.min(viewWidth / w, viewHeight / h), 3f);
			mBaseMatrix.postScale(scale, scale);
			// Centres the picture: at scale 2.7 a 300-pixel height becomes 810, so it shifts down
			// (1920 - 810) / 2 = 555.
			mBaseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
		}
		mDisplayMatrix.set(mBitmapDisplayed.getRotateMatrix());
		mDisplayMatrix.postConcat(mBaseMatrix);
		setImageMatrix(mDisplayMatrix);
		invalidate();
	}

	private RectF cropRectOnScreen() {
		RectF screen = new RectF();
		// Only the fit is applied, because the frame is already in rotated-picture coordinates.
		mBaseMatrix.mapRect(screen, mCropRect);
		return screen;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCropRect == null || mBitmapDisplayed.getBitmap() == null) {
			return;
		}
		RectF frame = cropRectOnScreen();
		canvas.save();
		Path path = new Path();
		path.addRect(frame, Path.Direction.CW);
		// Clipping the frame out dims only the area outside it. Restoring the canvas removes the
		// clip before the white border is drawn.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mOutsidePaint);
		canvas.restore();
		canvas.drawRect(frame, mFramePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCropRect == null || mBitmapDisplayed.getBitmap() == null) {
			return false;
		}
		Matrix inverse = new Matrix();
		mBaseMatrix.invert(inverse);
		float[] p = new float[] { event.getX(), event.getY() };
		inverse.mapPoints(p);
		float x = p[0];
		float y = p[1];
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMode = MODE_NONE;
			// The 24 dp grab margin divided by the fit scale gives the margin in picture pixels.
			// At density 2 and scale 2.7 that is 48 / 2.7, about 17.8 pixels.
			float slop = 24 * getResources().getDisplayMetrics().density / scaleOf(mBaseMatrix);
			// Corners are tested before the interior, so a touch near a corner resizes rather than
			// moves. The anchor is always the opposite corner.
			if (near(x, y, mCropRect.left, mCropRect.top, slop)) {
				startResize(mCropRect.right, mCropRect.bottom);
			} else if (near(x, y, mCropRect.right, mCropRect.top, slop)) {
				startResize(mCropRect.left, mCropRect.bottom);
			} else if (near(x, y, mCropRect.left, mCropRect.bottom, slop)) {
				startResize(mCropRect.right, mCropRect.top);
			} else if (near(x, y, mCropRect.right, mCropRect.bottom, slop)) {
				startResize(mCropRect.left, mCropRect.top);
			} else if (mCropRect.contains(x, y)) {
				mMode = MODE_MOVE;
			}
			mLastX = x;
			mLastY = y;
			// Returning false for a touch that misses the frame means this view gets no further
			// events from that gesture.
			return mMode != MODE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (mMode == MODE_MOVE) {
				moveBy(x - mLastX, y - mLastY);
			} else if (mMode == MODE_RESIZE) {
				resizeTo(x, y);
			}
			mLastX = x;
			mLastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMode = MODE_NONE;
			return true;
		default:
			return true;
		}
	}

	private static float scaleOf(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		// A non-positive scale falls back to 1, so the slop is never divided by zero or made
		// negative.
		return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
	}

	private static boolean near(float x, float y, float px, float py, float slop) {
		return Math.abs(x - px) <= slop && Math.abs(y - py) <= slop;
	}

	private void startResize(float anchorX, float anchorY) {
		mMode = MODE_RESIZE;
		mAnchorX = anchorX;
		mAnchorY = anchorY;
	}

	private void moveBy(float dx, float dy) {
		int w = mBitmapDisplayed.getWidth();
		int h = mBitmapDisplayed.getHeight();
		// Clamps the shift so the frame stays within 0..w and 0..h; for example, with left at 10,
		// a dx of -30 becomes -10.
		dx = Math.max(-mCropRect.left, Math.min(dx, w - mCropRect.right));
		dy = Math.max(-mCropRect.top, Math.min(dy, h - mCropRect.bottom));
		mCropRect.offset(dx, dy);
	}

	/**
	 * Keeps the frame square: its side follows the finger's larger distance from the anchor corner,
	 * limited by the picture's edges on the side the finger is on.
	 */
	private void resizeTo(float x, float y) {
		int w = mBitmapDisplayed.getWidth();
		int h = mBitmapDisplayed.getHeight();
		float signX = x >= mAnchorX ? 1 : -1;
		float signY = y >= mAnchorY ? 1 : -1;
		float side = Math.max(Math.abs(x - mAnchorX), Math.abs(y - mAnchorY));
		float maxX = signX > 0 ? w - mAnchorX : mAnchorX;
		float maxY = signY > 0 ? h - mAnchorY : mAnchorY;
		// Example: with the anchor at (100,100), a 400x300 picture and the finger at (250,180),
		// side = max(150, 80) = 150. The room is 300 and 200, so 150 stays and the frame spans
		// 100..250 on both axes.
		side = Math.min(side, Math.min(maxX, maxY));
		// Enforces MIN_CROP_SIDE only up to the available room, so near an edge the frame may be
		// smaller than 32 but never leaves the picture.
		side = Math.max(side, Math.min(MIN_CROP_SIDE, Math.min(maxX, maxY)));
		// When growing left or up, the square ends at the anchor, so the anchor corner stays
		// fixed.
		float left = signX > 0 ? mAnchorX : mAnchorX - side;
		float top = signY > 0 ? mAnchorY : mAnchorY - side;
		mCropRect.set(left, top, left + side, top + side);
	}
}
