// Stand-in for the ZXing Android capture demo's com.zxing.decoding.CaptureHandler: the capture screen's handler.
// With no camera frames, it decodes the Bitmap a message carries (as obj) with the served ZXing core and hands a
// found code to the screen's handleDecodeResult.
package com.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.epson.poc.fileupload.activity.MipcaCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureHandler extends Handler {

	private final MipcaCaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean quit;

	public CaptureHandler(MipcaCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<BarcodeFormat>(decodeFormats));
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		activity.drawViewfinder();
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
			// No code in this picture: the screen keeps waiting, and offers manual entry later.
			return;
		} finally {
			reader.reset();
		}
		activity.handleDecodeResult(result, bitmap);
	}

	public void quit() {
		quit = true;
		removeCallbacksAndMessages(null);
	}
}
