package com.ralretec.microcampus.ui.account;

/**
 * The chat (EaseMob) login of the signed-in user.
 */
public class AccountLoginManager {

	private static AccountLoginManager instance;

	public static synchronized AccountLoginManager getInstance() {
		if (instance == null) {
			instance = new AccountLoginManager();
		}
		return instance;
	}

	/**
	 * Logs in to the chat server again, in the background, after the connection was lost.
	 */
	public void reconnect() {
		LoginHelper.getInstance().doLoginEaseMob();
	}
}
