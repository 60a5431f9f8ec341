/*
 * When the avatar is tapped, opens the personal home page of the user bound at construction, using
 * the adapter's context.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class FindVoteAvatarClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    /**
     * The user is fixed when the listener is created, so a rebound row needs a new listener.
     */
    private final FindUser user;

    FindVoteAvatarClickListener(FindVoteAdapter adapter, FindUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        FindUtils.openPersonalHomePage(adapter.mContext, user);
    }
}
