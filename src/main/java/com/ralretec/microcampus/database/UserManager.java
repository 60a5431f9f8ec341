package com.ralretec.microcampus.database;

import com.ralretec.microcampus.storage.UserPreference;

/**
 * The signed-in user's settings ("user" preferences file) under the name the older callers use. It is
 * the same single object as UserPreference: UserPreference.getInstance() creates a UserManager.
 */
public class UserManager extends UserPreference {

	public UserManager() {
		super();
	}

	public static UserManager getInstance() {
		return (UserManager) UserPreference.getInstance();
	}

	/**
	 * The token of the tutor/chat login: it is the access token that getAccessToken() returns.
	 */
	public void setTokenId(String tokenId) {
		saveAccessToken(tokenId);
	}

	/**
	 * "1" when the tutor tile is offered to this user; read back by getHasTutor().
	 */
	public void setTutorFlag(String flag) {
		saveHasTutor(flag);
	}

	/**
	 * "1" when the campus Yixun tile is offered to this user; read back by getHasYixunBoard().
	 */
	public void setXiaoyuanyixunFlag(String flag) {
		saveHasYixunBoard(flag);
	}

	/**
	 * Whether the update prompt may be shown: the "llhb" flag, "1" meaning yes.
	 */
	public boolean getIsShowLLHB() {
		return "1".equals(getJsonObjectText(LLHB));
	}

	/**
	 * Signing out: forgets everything stored for the user.
	 */
	public void clearUserInfo() {
		clearCache();
	}

	/**
	 * The login name of the account; the same value as saveLoginName/getLoginName.
	 */
	public void setAccount(String account) {
		saveLoginName(account);
	}

	public void setPassword(String password) {
		setUserPassword(password);
	}
}
