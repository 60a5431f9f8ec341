package com.ralretec.microcampus.data;

import com.ralretec.microcampus.database.UserManager;

/**
 * The signed-in user's settings ("user" preferences file) under the name the session callers
 * use. It reads and writes the same values as UserPreference.
 */
public class UserSession extends UserManager {

	private static UserSession instance;

	public static synchronized UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}
}
