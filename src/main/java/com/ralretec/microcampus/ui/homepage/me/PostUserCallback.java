package com.ralretec.microcampus.ui.homepage.me;

/**
 * The answer to the profile fetch (action "1") and to the fields picked on a wheel (grade,
 * emotion, constellation, education).
 */
class PostUserCallback extends UserFieldCallback {

	PostUserCallback(UserInfoActivity activity, String action) {
		super(activity, action);
	}
}
