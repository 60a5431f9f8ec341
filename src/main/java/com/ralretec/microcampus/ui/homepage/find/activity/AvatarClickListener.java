/*
 * Opens the author's personal home page when a row's avatar is tapped. It does nothing when the
 * adapter is already shown inside a personal home page.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;

class AvatarClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final ActivityInfo info;

    AvatarClickListener(FindInfoAdapter adapter, ActivityInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The check uses the adapter's own context, so a list hosted by PersonalHomePageActivity
        // does not stack another copy of that page on top of itself.
        if (!(adapter.context instanceof PersonalHomePageActivity)) {
            FindUtils.openPersonalHomePage(adapter.context, info.getUser());
        }
    }
}
