/*
 * Shows the picture through an image matrix that gestures change directly. reset sets the matrix
 * to the fitted, centred picture and counts that fit as zoom 1. zoomBy and moveBy post further
 * scale and translation, then keepInView corrects the result against the view bounds. A fling runs
 * as an animation stepped by a Runnable that reposts itself about every 16 ms until it is done; a
 * new touch, pinch or reset cancels it.
 */
package com.ralretec.microcampus.view.gestureimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for full-screen previews: the picture is fitted into the view; two fingers zoom it
 * (up to four times the fitted size), one finger moves a zoomed picture, a fling keeps it moving
 * (FlingAnimation), and a double tap zooms in or back. Taps and long presses reach the view's click
 * and long-click listeners.
 */
public class GestureImageView extends ImageView {

	/**
	 * Both limits are relative to the fitted size in mFitScale, not to the bitmap's pixels; mZoom
	 * holds that relative zoom.
	 */
	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2f;

	private final Matrix mMatrix = new Matrix();
	private float mFitScale = 1f;
	private float mZoom = 1f;
	private boolean mScaling;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private Animation mAnimation;
	private long mLastAnimationTime;

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// With the MATRIX scale type, the ImageView draws with whatever setImageMatrix supplies.
		setScaleType(ImageView.ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Marks the pinch so scroll, fling and long press ignore the same fingers until
				// onScaleEnd.
				mScaling = true;
				stopAnimation();
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				mScaling = false;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				stopAnimation();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!mScaling) {
					// GestureDetector's distances are the last position minus the current one, so
					// negating them moves the picture with the finger.
					moveBy(-distanceX, -distanceY);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (isZoomed() && !mScaling) {
					startFling(velocityX, velocityY);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed()) {
					reset();
				} else {
					// From fitted size this gives zoom 2 around the tapped point; a double tap
					// while zoomed goes back to fit.
					zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				performClick();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (!mScaling) {
					performLongClick();
				}
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		reset();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can call setImageDrawable before this class's field
		// initialisers run, while mMatrix is still null.
		if (mMatrix != null) {
			reset();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/**
	 * Shows the whole picture again, fitted into the view and centred.
	 */
	public void reset() {
		stopAnimation();
		mZoom = 1f;
		mMatrix.reset();
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();
			// The smaller ratio fits the whole picture: 1000×500 in a 500×500 view gives min(0.5,
			// 1) = 0.5, so 500×250, moved 125 px down to centre it.
			mFitScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
			mMatrix.postScale(mFitScale, mFitScale);
			mMatrix.postTranslate((viewWidth - dw * mFitScale) / 2f, (viewHeight - dh * mFitScale) / 2f);
		}
		setImageMatrix(mMatrix);
	}

	/**
	 * True while the picture is shown larger than its fitted size.
	 */
	public boolean isZoomed() {
		// The small margin above 1 keeps float drift, after zooming back down, from counting as
		// zoomed.
		return mZoom > 1.01f;
	}

	/**
	 * True while two fingers are zooming the picture.
	 */
	public boolean isScaling() {
		return mScaling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always claims the event so both detectors see the whole gesture; taps and long presses
		// come back through performClick and performLongClick.
		return true;
	}

	/**
	 * A zoomed picture that still has hidden parts on that side scrolls itself before a pager may
	 * turn the page.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = displayRect();
		if (rect == null || !isZoomed()) {
			return false;
		}
		if (direction > 0) {
			// One pixel of slack, so an edge resting at the border after rounding is not reported
			// as scrollable.
			return rect.right > getWidth() + 1;
		}
		return rect.left < -1;
	}

	private RectF displayRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		return rect;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// Clamps the total zoom to 1..MAX_ZOOM and posts only the ratio still allowed: at zoom 3 a
		// factor of 2 asks for 6, is clamped to 4, and posts 4/3.
		float target = Math.max(1f, Math.min(mZoom * factor, MAX_ZOOM));
		float applied = target / mZoom;
		mZoom = target;
		mMatrix.postScale(applied, applied, focusX, focusY);
		keepInView();
	}

	private void moveBy(float dx, float dy) {
		mMatrix.postTranslate(dx, dy);
		keepInView();
	}

	/**
	 * A picture larger than the view leaves no gap at its edges; a smaller one stays centred.
	 */
	private void keepInView() {
		RectF rect = displayRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			// Each axis is corrected on its own. A side no larger than the view is centred; a
			// larger side is shifted so no gap shows, e.g. width 800 in a 500 view with left at 20
			// moves by -20.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2f - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			mMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(mMatrix);
	}

	private void startFling(float velocityX, float velocityY) {
		FlingAnimation fling = new FlingAnimation();
		fling.setVelocityX(velocityX);
		fling.setVelocityY(velocityY);
		fling.setListener(new FlingAnimationListener() {
			@Override
			public void onMove(float dx, float dy) {
				moveBy(dx, dy);
			}

			@Override
			public void onComplete() {
			}
		});
		mAnimation = fling;
		mLastAnimationTime = System.currentTimeMillis();
		// The first step runs on a later pass of the UI thread and measures its time from here.
		post(mAnimationStep);
	}

	private void stopAnimation() {
		mAnimation = null;
		// Clearing mAnimation also stops a step already queued, because run checks it first.
		removeCallbacks(mAnimationStep);
	}

	private final Runnable mAnimationStep = new Runnable() {
		@Override
		public void run() {
			Animation animation = mAnimation;
			if (animation == null) {
				return;
			}
			long now = System.currentTimeMillis();
			// At least 1 ms, so an animation step never gets a zero time step.
			long delta = Math.max(1, now - mLastAnimationTime);
			mLastAnimationTime = now;
			// A true result from update schedules the next step about 16 ms later; false drops the
			// animation.
			if (animation.update(GestureImageView.this, delta)) {
				postDelayed(this, 16);
			} else {
				mAnimation = null;
			}
		}
	};
}
