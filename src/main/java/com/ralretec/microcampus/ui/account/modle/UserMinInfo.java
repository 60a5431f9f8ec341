/*
 * A two-field bean; accountId is a String here, not a long, so compare it as text and expect null
 * when it is unset.
 */
package com.ralretec.microcampus.ui.account.modle;

/**
 * Smallest user description: account id and user type.
 */
public class UserMinInfo {

	private String accountId;
	private String userType;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
