package com.ralretec.microcampus.data;

import com.ralretec.microcampus.database.UserManager;

/**
 * The signed-in user's account settings ("user" preferences file) under the name the account
 * callers use. It reads and writes the same values as UserPreference.
 */
public class AccountManager extends UserManager {

	private static AccountManager instance;

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}
}
