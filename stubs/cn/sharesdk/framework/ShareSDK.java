/*
 * Stand-in for ShareSDK's ShareSDK: the list of the platforms the app can share to, each one
 * object per name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {

	private static final String[] NAMES = { "SinaWeibo", "QQ", "Wechat", "WechatMoments", "Yixin", "YixinMoments",
			"ShortMessage" };

	private static Map<String, Platform> platforms;

	public static void initSDK(Context context) {
		platforms();
	}

	public static Platform[] getPlatformList(Context context) {
		return platforms().values().toArray(new Platform[0]);
	}

	/** The platform of that name, null for an unknown name. */
	public static Platform getPlatform(Context context, String name) {
		return platforms().get(name);
	}

	private static synchronized Map<String, Platform> platforms() {
		if (platforms == null) {
			platforms = new LinkedHashMap<String, Platform>();
			for (String name : NAMES) {
				platforms.put(name, "SinaWeibo".equals(name) ? new SinaWeibo() : new Platform(name));
			}
		}
		return platforms;
	}
}
