/*
 * Carries a campus account name and password together with a user ID for tutor certification; all
 * three fields stay null until set.
 */
package cn.torsalio.cop.domain;

/**
 * Campus account sign-in used to certify a tutor.
 */
public class Certified {
	private Long userId;
	private String userName;
	private String userPwd;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
