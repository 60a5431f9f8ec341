package com.ralretec.microcampus.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralretec.microcampus.zxing.activity.view.ViewfinderResultPointCallback;
import com.ralretec.microcampus.zxing.activity.view.ViewfinderView;
import com.zxing.camera.CameraManager;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scan screen: the camera preview with the viewfinder over it. A picture handed to the decode
 * handler (a Bitmap as the message's obj) is decoded with ZXing; a found code is returned as the
 * "SCAN_RESULT" extra with RESULT_OK. Leaving without a code returns RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	public static final String SCAN_RESULT = "SCAN_RESULT";

	private ViewfinderView viewfinderView;
	private SurfaceView surfaceView;
	private boolean hasSurface;
	private DecodeHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		viewfinderView = new ViewfinderView(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		CameraManager.init(getApplication());
		hasSurface = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
		if (handler == null) {
			handler = new DecodeHandler(this);
		}
		viewfinderView.drawViewfinder();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	/**
	 * Without a camera (none, or it cannot be opened) the screen stays open with its views; a code
	 * can still arrive through the decode handler.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
	}

	/**
	 * The handler that decodes pictures for this screen; null while paused.
	 */
	public Handler getHandler() {
		return handler;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns the decoded text to the caller; an empty decode is ignored and scanning goes on.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		String text = result.getText();
		if (text == null || text.length() == 0) {
			viewfinderView.drawViewfinder();
			return;
		}
		Intent data = new Intent();
		data.putExtra(SCAN_RESULT, text);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Decodes the Bitmap a message carries; the points the reader finds on the way are shown in the
	 * viewfinder.
	 */
	private static final class DecodeHandler extends Handler {

		private final MipcaActivityCapture activity;
		private final MultiFormatReader reader = new MultiFormatReader();
		private boolean quit;

		DecodeHandler(MipcaActivityCapture activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
					new ViewfinderResultPointCallback(activity.getViewfinderView()));
			reader.setHints(hints);
		}

		@Override
		public void handleMessage(Message message) {
			if (quit || !(message.obj instanceof Bitmap)) {
				return;
			}
			Bitmap bitmap = (Bitmap) message.obj;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			Result result;
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(width, height, pixels))));
			} catch (ReaderException e) {
				return;
			} finally {
				reader.reset();
			}
			activity.handleDecode(result, bitmap);
		}

		void quit() {
			quit = true;
			removeCallbacksAndMessages(null);
		}
	}
}
