/*
 * Opens the personal home page of the user behind one row when the row's avatar is tapped.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class CommentAvatarClickListener implements View.OnClickListener {

	final CommentPraiseAdapter adapter;
	private final int position;

	CommentAvatarClickListener(CommentPraiseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
			FindUser user = null;
			// The list is chosen by the adapter's type at click time, while the position was fixed
			// when the row was bound.
			if (adapter.listType == 0) {
				user = adapter.commentList.get(position).getFindUser();
			} else {
				user = adapter.praiseList.get(position).getFindUser();
			}
			FindUtils.openPersonalHomePage(adapter.context, user);
	}

}
