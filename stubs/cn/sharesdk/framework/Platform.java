/*
 * Stand-in for ShareSDK's Platform: one share / sign-in platform (SinaWeibo, Wechat ...). No
 * third-party account can be reached here: a platform is never authorized (isValid is false), and
 * the authorization that showUser starts is reported to the listener as cancelled.
 */
package cn.sharesdk.framework;

public class Platform {

	/** The action code of showUser (ACTION_USER_INFOR). */
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
		db.clear();
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Authorizes (when needed) and fetches the account's user info: cancelled here. */
	public void showUser(String account) {
		if (listener != null) {
			listener.onCancel(this, ACTION_USER_INFOR);
		}
	}
}
