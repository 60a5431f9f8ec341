/*
 * A single static forward that applies the shared WebView settings, the same call that WebViewUtil
 * makes.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.webkit.WebView;

import com.ralretec.microcampus.image.CommonUtils;

/**
 * WebView 的通用设置
 */
public class WebViewUtils {

	public static void setWebViewProperty(Context context, WebView webView) {
		CommonUtils.setWebViewProperty(context, webView);
	}
}
