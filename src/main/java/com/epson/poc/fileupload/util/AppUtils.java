package com.epson.poc.fileupload.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Helpers of the print module screens: messages, keyboard, sizes, file paths and the Alipay
 * order text.
 */
public class AppUtils {

	/** Characters a file name may not hold. */
	private static final Pattern SPECIAL = Pattern.compile("[\\\\/:*?\"<>|'%&#]");

	private static final Pattern POSITIVE_NUMBER = Pattern.compile("[1-9][0-9]*");

	/** Alipay merchant of the print service; the module holds no merchant account. */
	private static final String PARTNER = "";
	private static final String SELLER = "";
	private static final String NOTIFY_URL = "";

	/** Shows the message in a dialog with an OK button. */
	public static void showMessage(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create().show();
	}

	public static void showMessage(int messageId, Context context) {
		showMessage(context.getString(messageId), context);
	}

	public static void showMessageRes(int messageId, Context context) {
		showMessage(messageId, context);
	}

	public static void showConfirmMessage(String message, Context context) {
		showMessage(message, context);
	}

	public static void showConfirmMessage(int messageId, Context context) {
		showMessage(messageId, context);
	}

	public static void showConfirmDialog(int messageId, Context context) {
		showMessage(messageId, context);
	}

	/** Shows the text in a dialog with an OK button. */
	public static void showNotice(Context context, String text) {
		showMessage(text, context);
	}

	public static void showToast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int messageId, Context context) {
		Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
	}

	/** Converts dp to pixels of this screen. */
	public static int getCalculate(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/** Hides the soft keyboard of the activity's focused view. */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			hideKeyboard(activity, focus);
		}
	}

	/** Hides the soft keyboard that the view shows input for. */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideKeyboardFrom(Context context, View view) {
		hideKeyboard(context, view);
	}

	/** True when the name holds a character a file name may not hold. */
	public static boolean isSpecial(String name) {
		return name != null && SPECIAL.matcher(name).find();
	}

	/** True for a whole number above 0 ("1", "25"). */
	public static boolean isPositiveNumber(String text) {
		return text != null && POSITIVE_NUMBER.matcher(text).matches();
	}

	/** Height of the status bar in pixels, 0 when the system does not say. */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The file path of a file: or content: uri, null when it has none. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Re-encodes the image as JPEG of the given quality into name + ".jpg" and answers the folder
	 * it is written to (ending with a separator).
	 */
	public static String getBitmap(byte[] data, int quality, String name) throws IOException {
		File dir = new File(UploadConfig.kprintDir);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new IOException("not an image: " + name);
		}
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
		return dir.getPath() + "/";
	}

	/** The Alipay order text for paying the given price (in yuan) for print points. */
	public static String getNewOrderInfo(String price) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PARTNER).append("\"");
		sb.append("&seller_id=\"").append(SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(getOutTradeNo()).append("\"");
		sb.append("&subject=\"").append("打印点数").append("\"");
		sb.append("&body=\"").append("打印点数").append("\"");
		sb.append("&total_fee=\"").append(price).append("\"");
		sb.append("&notify_url=\"").append(NOTIFY_URL).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&payment_type=\"1\"");
		return sb.toString();
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private static String getOutTradeNo() {
		String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		return time + new Random().nextInt(100000);
	}
}
