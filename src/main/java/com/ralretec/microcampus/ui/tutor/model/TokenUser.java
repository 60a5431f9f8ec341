/*
 * Plain holder of a token string and a user id, set and read through accessors.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * User token answered by the tutor service login.
 */
public class TokenUser {

	private String token_id;
	/**
	 * user_id is an Integer, so it stays null until set.
	 */
	private Integer user_id;

	public String getToken_id() {
		return token_id;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}
}
