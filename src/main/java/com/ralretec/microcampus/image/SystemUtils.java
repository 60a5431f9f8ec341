/*
 * Static system helpers for keyboard control, measuring, media scanning, dialog sizing, settings
 * shortcuts, notifications with vibration, string re-encoding, copying an asset to storage and
 * package lookup. logout2 is the shared logout path, which showExpiredDialog reaches through
 * LogoutClickListener. showNotification always posts under id 1, the same id cancelNotification
 * removes. The static vibrator field keeps the service from the latest vibrate call.
 */
package com.ralretec.microcampus.image;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.DataCache;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.view.CustomDialog;
import com.ralretec.microcampus.xmpp.XmppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 系统工具类
 */
public class SystemUtils {
	
	/**
	 * Toggles the software keyboard display.
	 * 
	 * @param context
	 * @param editText
	 */
	public static void toggleSoftInput2(Context context, EditText editText){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard for the whole app whatever the EditText: it is shown if hidden and
		// hidden if shown.
		imm.toggleSoftInput(
				0,
				InputMethodManager.HIDE_NOT_ALWAYS
				);
	}
	
	
	/**
	 * Explicitly hides the input method if attached
	 * 
	 * @param context
	 * @param view
	 */
	public static boolean hideSoftInput(Context context, View view) {
		boolean isSuccessed = false;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A view that is not yet attached has no window token, so false is returned without asking
		// the input method.
		if (view.getWindowToken() != null) {
			isSuccessed = imm
			.hideSoftInputFromWindow(view.getWindowToken(),
					 InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return isSuccessed;
	}
	
	
	/**
	 * Checks whether the software keyboard is currently active.
	 * 
	 * @param activity
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean isSoftInputActive(Activity activity) {
		boolean isActive = false;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The no-argument isActive reports whether any view in the app is served by the input
		// method, which is not the same as the keyboard being visible.
		isActive = imm.isActive();
		return isActive;
	}
	
	@SuppressWarnings("unused")
	public static int dpToPx(Context context, int dp){
		// Unlike CommonUtils.dpToPx, this has no null check on context.
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int px = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
		return px;
		
	}
	
	public static void scanMediaFile(String imgPath,Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The scanner broadcast asks the media scanner to index the file, so it shows up in
		// gallery apps.
		Uri uri = Uri.fromFile(new File(imgPath));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 设置Dialog显示的窗口宽度比例
	 * @param dialog
	 * @param percentOfScreen
	 */
	public static void setDialogWidth(Dialog dialog, float percentOfScreen){
		Window window = dialog.getWindow(); 
        WindowManager.LayoutParams lp = window.getAttributes(); 
        
        DisplayMetrics metrics = new DisplayMetrics(); 
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
        
        // Example: 0.8 on a 1080 px wide screen gives 864 px; the cast drops any fraction.
        lp.width = (int) (metrics.widthPixels * percentOfScreen);
        window.setAttributes(lp); 
	}
	
	/**
	 * 打开apn设置页面
	 * @param context
	 */
	public static void openApnSettings(final Context context) {
		Intent settings = new Intent(Settings.ACTION_APN_SETTINGS);
		context.startActivity(settings);
	}
	
	/**
	 * Releases user data, the XMPP link, the chat session, the in-memory cache and the database
	 * before the login screen starts.
	 */
	public static void logout2(final Context context) {
        //退出程序，释放数据
		ImageUtils.clearUserData(context);
		XmppManager xmppManager = XmppManager.getInstance(context);
		xmppManager.disconnect();
		EMChatManager.getInstance().logout();
		DataCache.getInstance().clear();
		MicroCampusApp.getInstance().closeDatabase();
		Intent intent = new Intent(context,LoginActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		// Tracked activities are finished after the login screen has been started, and a calling
		// Activity is finished explicitly as well.
		AppManager.getAppManager().finishAllActivity();
		if(context instanceof Activity){
			((Activity)context).finish();
		}
	}
	
	/**
	 * 处理账号过期的情况
	 * @param context
	 */
	public static void showExpiredDialog(final Context context) {
		// Both the builder and the dialog are non-cancelable, so the only way out is the positive
		// button, which logs out through LogoutClickListener.
		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		
		builder.setCancelable(false).setMessage("账号身份已过期,请重新登录.")
				.setPositiveButton("确定", new LogoutClickListener(context));
		
		CustomDialog customDialog = builder.create();
		
		customDialog.setCancelable(false);
		// TYPE_SYSTEM_ALERT lets the dialog appear from a non-Activity context, which needs the
		// SYSTEM_ALERT_WINDOW permission.
		customDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		customDialog.show();
	}

	private static Vibrator vibrator;
	
	/**
	 * 震动
	 * @param context
	 * @param pattern
	 * @param repeat
	 */
	public static void vibrate(Context context, long[] pattern, int repeat) {
		// The pattern alternates off and on times in milliseconds, starting with an off delay. A
		// repeat of -1 plays it once; other values give the index to loop from.
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, repeat);
	}
	
	/**
	 * 在通知栏中显示通知消息
	 * @param intent
	 * @param from
	 * @param message
	 */
	public static void showNotification(Context context, Intent intent, String from, String message) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll first removes every notification of the app, so only the newest message stays.
		mNotificationManager.cancelAll();
		int icoId = R.drawable.app_icon;
		Notification mNotification = new Notification(icoId, from + ":" + message, System.currentTimeMillis());
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Sound goes to the music stream while wired headphones or Bluetooth A2DP are on, and to
		// the notification stream otherwise.
		if(audioManager.isWiredHeadsetOn() ||audioManager.isBluetoothA2dpOn()){
			mNotification.audioStreamType = AudioManager.STREAM_MUSIC;
		}else{
			mNotification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
		}
		
		//震动
		long[] vibrate = { 0, 100, 200, 300, -1 };
		// Vibration is started directly and played once, not through the notification's defaults.
		vibrate(context, vibrate, -1);
		// This assignment replaces all flags instead of adding to them.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK and CLEAR_TOP are added to the caller's own flags, so tapping the entry brings
		// the target forward and clears activities above an existing instance.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes each new message replace the extras of the
		// previous pending intent.
		mNotification.setLatestEventInfo(context, from, message, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		mNotificationManager.notify(1, mNotification);
	}
	
	public static void cancelNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(mNotificationManager!=null){
			// Id 1 matches the id used by showNotification.
			mNotificationManager.cancel(1);
		}
	}
	/**
	 * 获得view的高度/宽度
	 * @param view
	 * @param type height/width
	 * @return int
	 */
	@SuppressWarnings("deprecation")
	public static int getMeasuredSize(View view,String type){
		// UNSPECIFIED specs let the view report its wrap-content size. Any type other than
		// "height" returns the width, and a null type throws.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		if(type.equals("height")){
			return height;
		}
		return width;
	}
	
	/**
	 * 转换utf-8编码
	 * @param str
	 * @return utf-8格式字符串
	 * @throws java.io.UnsupportedEncodingException
	 */
	public static String toUtf8(String str) throws UnsupportedEncodingException {
		return (SystemUtils.convertEncoding(str, "UTF-8"));
	}
	/**
	 * 转换编码
	 * @param str
	 * @param charsetName
	 * @return 转换后的字符串
	 * @throws java.io.UnsupportedEncodingException
	 */
	public static String convertEncoding(String str, String charsetName) throws UnsupportedEncodingException {
		String result = null;
		if (str != null) {
			// getBytes uses the platform default charset and the bytes are decoded as charsetName;
			// when both are UTF-8, as is the default on Android, the result equals the input. A
			// null input returns null.
			byte[] data = str.getBytes();
			result = new String(data, charsetName);
		}
		return result;
	}
	/**
	 * 拷贝应用安装包
	 */
	public static boolean copyAssetApk(final Context context,String filename, String storeFolderPath) {
		boolean b = false;
		FileOutputStream os = null;
		InputStream fis = null;
		try {
			// A missing asset throws IOException here, so the method returns false before any file
			// is created.
			fis = context.getAssets().open(filename);
			// 若文件夹不存在，则新建文件夹
			File folder = new File(storeFolderPath);
			// mkdir creates only the last folder, so missing parent folders make the later file
			// creation fail.
			if (!folder.exists()) {
				folder.mkdir();
			}
			// The output name is fixed whatever filename is given, and FileOutputStream truncates
			// an existing file.
			File f = new File(storeFolderPath+"/xiaoyuanyixun.apk");// 存储的文件
			f.createNewFile();
			os = new FileOutputStream(f);
			
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read signals the end of the stream with -1.
			while ((bytesRead = fis.read(buffer)) > 0) {
				os.write(buffer, 0, bytesRead);
			}
			os.close();
			fis.close();
			// True is set only after the whole copy and both closes succeed. The finally block
			// closes again, which also covers the exception paths.
			b = true;
		} catch (IOException e) {
			e.printStackTrace(); 
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}
	
	/**
	 * 判断应用否安装在本地手机上
	 * @param context
	 * @param packageName 包名
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		try {  
		    // getPackageInfo throws NameNotFoundException for a package that is not installed,
		    // which maps to false.
		    manager.getPackageInfo(packageName, 
		    		PackageManager.GET_ACTIVITIES);
		    return true;  
		} catch (PackageManager.NameNotFoundException e) {  
		    return false;  
		} 
	}
}
