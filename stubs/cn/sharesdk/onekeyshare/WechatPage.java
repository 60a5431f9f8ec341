/*
 * Stand-in for the Wechat share page of ShareSDK's OnekeyShare module. No Wechat app can be
 * reached here: the share is taken as done.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;

public class WechatPage {

	public WechatPage(Context context) {
	}

	/** Shares title and text (of the given share type, with an optional image) to the platform. */
	public void setPlatParams(Platform platform, String title, String text, int shareType, String imageUrl) {
		Log.d("WechatPage", (platform == null ? null : platform.getName()) + " share: " + title + " / " + text);
	}
}
