/*
 * Click handler for one participant entry: it keeps the detail screen as context and the FindUser
 * shown there, and on click passes both to FindUtils.openPersonalHomePage.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class JoinActivityClickListener implements View.OnClickListener {
    final ActivityInfoDetailActivity activity;

    private final FindUser info;

    JoinActivityClickListener(ActivityInfoDetailActivity activity, FindUser user) {
        this.activity = activity;
        this.info = user;
    }

    @Override
    public void onClick(View v) {
        FindUtils.openPersonalHomePage(activity, info);
    }
}
