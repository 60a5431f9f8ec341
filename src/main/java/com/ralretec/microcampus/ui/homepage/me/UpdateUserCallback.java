package com.ralretec.microcampus.ui.homepage.me;

/**
 * The answer to a field the user edited on the profile screen (name, gender, signature, faculty,
 * class).
 */
class UpdateUserCallback extends UserFieldCallback {

	UpdateUserCallback(UserInfoActivity activity, String action) {
		super(activity, action);
	}
}
