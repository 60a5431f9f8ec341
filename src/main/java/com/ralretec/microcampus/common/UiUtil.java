/*
 * Gathers UI entry points that forward to CommonUtils: sharing, list and grid height fitting, size
 * conversion, keyboard hiding, WebView setup, status notifications, picture path, type and
 * rotation lookups, crop and rotate screens, dialing and the other-device-login dialog. Only
 * startSMS builds its own Intent. The third showShare adapts the home action listener onto the
 * share result listener, so callers can use either listener type.
 */
package com.ralretec.microcampus.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ralretec.microcampus.image.CommonUtils;
import com.ralretec.microcampus.ui.homepage.IShare2WechatYixinListener;
import com.ralretec.microcampus.ui.homepage.OnHomeActionListener;

/**
 * 界面工具：分享、列表高度、尺寸换算、软键盘、图片裁剪/旋转入口、通知
 */
public class UiUtil {

	public static void showShare(Context context, boolean silent, String platform, String title, String text,
			String imagePath, String imageUrl, String venueName, String url) {
		CommonUtils.share(context, silent, platform, title, text, imagePath, imageUrl, venueName, url);
	}

	public static void showShare(Context context, boolean silent, String platform, String title, String text,
			String imagePath, String imageUrl, String venueName, String url, OnHomeActionListener listener) {
		// Same share call as the form above, with the home screen listener passed through to
		// receive the result.
		CommonUtils.share(context, silent, platform, title, text, imagePath, imageUrl, venueName, url, listener);
	}

	/** 分享结果转给微信/易信分享监听：成功为 onShareSuccess，否则 onShareFailed */
	public static void showShare(Context context, boolean silent, String platform, String title, String text,
			String imagePath, String imageUrl, String venueName, String url, final IShare2WechatYixinListener listener) {
		// The primary action is reported as onShareSuccess and the secondary as onShareFailed;
		// listener is dereferenced inside the callback, so it must not be null.
		CommonUtils.share(context, silent, platform, title, text, imagePath, imageUrl, venueName, url,
				new OnHomeActionListener() {
					@Override
					public void onPrimaryAction() {
						listener.onShareSuccess();
					}

					@Override
					public void onSecondaryAction() {
						listener.onShareFailed();
					}
				});
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		CommonUtils.setListViewHeightBasedOnChildren(listView);
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
		CommonUtils.setGridViewHeightBasedOnChildren(gridView, columns);
	}

	public static int Dip2Px(Context context, int dp) {
		return CommonUtils.dpToPx(context, dp);
	}

	public static int getTimeTextSize(Context context) {
		return CommonUtils.getTimeTextSize(context);
	}

	/** 收起输入框的软键盘 */
	public static void collapseSoftInputMethod(Context context, EditText editText) {
		CommonUtils.hideSoftInput(context, editText);
	}

	/** 软键盘显示时收起 */
	public static void hideInputMethodManager(Activity activity) {
		CommonUtils.hideKeyboard(activity);
	}

	public static void setWebViewProperty(Context context, WebView webView) {
		CommonUtils.setWebViewProperty(context, webView);
	}

	/** 状态栏提示一次（不常驻） */
	public static void showNotificationOnce(Context context, int notifyId, int iconResId, String tip) {
		CommonUtils.showStatusNotification(context, notifyId, iconResId, tip);
	}

	public static String getPicPathByUriData(Context context, Uri uri) {
		return CommonUtils.getPicPathByUriData(context, uri);
	}

	public static int getgetPicAngleByUriData(Context context, Uri uri) {
		return CommonUtils.getgetPicAngleByUriData(context, uri);
	}

	public static int getgetPicAngleByExif(Context context, String path) {
		return CommonUtils.getgetPicAngleByExif(context, path);
	}

	public static String getPicType(Context context, Uri uri) {
		return CommonUtils.getPicType(context, uri);
	}

	/** 头像裁剪 */
	public static void startCropImageForUserHeaderIcon(Context context, String srcFile, int angle, int quality, boolean isCamera) {
		CommonUtils.startCropImage(context, srcFile, angle, quality, isCamera);
	}

	/** 背景图裁剪 */
	public static void startCropImageForBg(Context context, String srcFile, int cropHeight, int angle) {
		// Unlike the header crop, this form passes a crop height and no quality or camera flag.
		CommonUtils.startCorpImage(context, srcFile, cropHeight, angle);
	}

	public static void startRotatingActivity(Context context, String srcFile, boolean isCamera, int angle) {
		CommonUtils.startRotatingImage(context, srcFile, isCamera, angle);
	}

	/** 打开拨号界面 */
	public static void startDialer(Context context, String phoneNum) {
		CommonUtils.callPhone(context, phoneNum);
	}

	/** 打开短信编辑界面 */
	public static void startSMS(Context context, String phoneNum, String message) {
		// The smsto: scheme plus the sms_body extra opens a messaging app with the recipient and
		// text filled in, without sending anything.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
		intent.putExtra("sms_body", message);
		context.startActivity(intent);
	}

	/** 账号在其它设备登录的提示 */
	public static void openXmppConflictNotifyDialog(Activity activity) {
		CommonUtils.showOtherDeviceLoginDialog(activity);
	}
}
