/*
 * Stand-in for ShareSDK's PlatformDb: what a platform stores about the authorized account
 * (nickname, token ...). No account is ever authorized here, so it holds nothing.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

	private final Map<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	void clear() {
		values.clear();
	}
}
