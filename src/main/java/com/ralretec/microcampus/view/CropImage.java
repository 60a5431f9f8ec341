package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;

/**
 * Crops a picture shown in a CropImageView: sets up a square frame over it, turns it by quarter
 * turns and cuts the framed part out. Before a turn it sends SHOW_PROGRESS (delayed) to the
 * screen's handler and REMOVE_PROGRESS when done, so a quick turn shows no progress.
 */
public class CropImage {

	public static final int SHOW_PROGRESS = 2000;
	public static final int REMOVE_PROGRESS = 2001;

	private final CropImageView mImageView;
	private final Handler mHandler;
	private Bitmap mBitmap;
	private int mRotation;

	public CropImage(Context context, CropImageView imageView, Handler handler) {
		mImageView = imageView;
		mHandler = handler;
	}

	/**
	 * Starts cropping the given picture, unrotated, with a centred square frame whose side is four
	 * fifths of the picture's shorter side.
	 */
	public void crop(Bitmap bitmap) {
		mBitmap = bitmap;
		mRotation = 0;
		showWithDefaultFrame();
	}

	/**
	 * Turns the picture clockwise by the given degrees (90 is a quarter turn right, 270 left); the
	 * frame is set up again on the turned picture.
	 */
	public void startRotate(float degrees) {
		if (mBitmap == null) {
			return;
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);
		}
		mRotation = ((mRotation + Math.round(degrees)) % 360 + 360) % 360;
		showWithDefaultFrame();
		if (mHandler != null) {
			mHandler.removeMessages(SHOW_PROGRESS);
			mHandler.sendEmptyMessage(REMOVE_PROGRESS);
		}
	}

	private void showWithDefaultFrame() {
		RotateBitmap rotateBitmap = new RotateBitmap(mBitmap, mRotation);
		mImageView.setImageRotateBitmapResetBase(rotateBitmap, true);
		int w = rotateBitmap.getWidth();
		int h = rotateBitmap.getHeight();
		float side = Math.min(w, h) * 4f / 5f;
		float left = (w - side) / 2f;
		float top = (h - side) / 2f;
		mImageView.setCropRect(new RectF(left, top, left + side, top + side));
	}

	/**
	 * The framed part of the turned picture, at the picture's own resolution; the whole turned
	 * picture when there is no frame, null when there is no picture.
	 */
	public Bitmap cropAndSave() {
		if (mBitmap == null) {
			return null;
		}
		RotateBitmap rotateBitmap = new RotateBitmap(mBitmap, mRotation);
		RectF frame = mImageView.getCropRect();
		if (frame == null) {
			frame = new RectF(0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight());
		}
		int width = Math.max(1, Math.round(frame.width()));
		int height = Math.max(1, Math.round(frame.height()));
		Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cropped);
		Matrix matrix = rotateBitmap.getRotateMatrix();
		matrix.postTranslate(-frame.left, -frame.top);
		canvas.drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return cropped;
	}
}
