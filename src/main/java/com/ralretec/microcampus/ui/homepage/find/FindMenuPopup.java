/*
 * Wraps one ShareAndInformPopupWindow, built once with the screen's parent view, type and dismiss
 * listener, and reuses it for every post; show fills it with the post's author name and content.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.view.View;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;

/**
 * The share-and-report menu of one post, shown at the bottom of the screen.
 */
class FindMenuPopup {

	private final ShareAndInformPopupWindow popup;

	FindMenuPopup(Context context, View parent, String type, SharePupopWindowListener listener) {
		popup = new ShareAndInformPopupWindow(context, parent, type, listener);
	}

	void show(View anchor, FindInfo info) {
		FindUser user = FindInfo.toUser(info);
		// A post whose user can't be built shows an empty name; the last argument is always an
		// empty string.
		popup.show(user != null ? user.getName() : "", info.getContent(), "");
	}
}
