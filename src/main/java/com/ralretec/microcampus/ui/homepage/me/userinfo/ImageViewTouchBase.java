package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralretec.microcampus.view.RotateBitmap;

/**
 * An ImageView that shows a (rotated) bitmap fitted into the view (the base matrix) and zoomed on
 * top of that (the supplementary matrix). A bitmap set before the view is laid out is applied once
 * it has a size (RotateBitmapResetRunnable); a timed zoom runs frame by frame on the view's handler
 * (ZoomAnimationRunnable).
 */
class ImageViewTouchBase extends ImageView {

	final Handler handler = new Handler();
	private final RotateBitmap mBitmapDisplayed = new RotateBitmap(null);
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private Runnable mOnLayoutRunnable;

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		}
	}

	/**
	 * Shows the bitmap fitted into the view; with resetSupp the zoom is dropped. Before the view
	 * has a width the call waits for the layout.
	 */
	public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
		if (getWidth() <= 0) {
			mOnLayoutRunnable = new RotateBitmapResetRunnable(this, bitmap, resetSupp);
			return;
		}
		mBitmapDisplayed.setBitmap(bitmap.getBitmap());
		mBitmapDisplayed.setRotation(bitmap.getRotation());
		super.setImageBitmap(bitmap.getBitmap());
		mBaseMatrix.reset();
		int w = mBitmapDisplayed.getWidth();
		int h = mBitmapDisplayed.getHeight();
		if (bitmap.getBitmap() != null && w > 0 && h > 0) {
			float scale = Math.min(Math.min((float) getWidth() / w, (float) getHeight() / h), 2f);
			mBaseMatrix.postConcat(mBitmapDisplayed.getRotateMatrix());
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
		}
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	protected Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	protected float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Zooms to the scale (1 = fitted) around the point (centerX, centerY) of the view. */
	protected void zoomTo(float scale, float centerX, float centerY) {
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/** Zooms to the scale within durationMs, one frame per handler turn. */
	protected void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		float incrementPerMs = (scale - oldScale) / durationMs;
		handler.post(new ZoomAnimationRunnable(this, durationMs, System.currentTimeMillis(),
				oldScale, incrementPerMs, centerX, centerY));
	}
}
