/*
 * Opens the poster's personal home page when the name is tapped, but only for users whose user
 * type is 0; taps on other types do nothing.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;

class UserNameClickListener implements View.OnClickListener {
    final FindInfoAdapter adapter;
    private final FindMessage item;

    UserNameClickListener(FindInfoAdapter infoAdapter, FindMessage item) {
        this.adapter = infoAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getUser().getUserType() == 0) {
            FindUtils.openPersonalHomePage(adapter.context, item.getUser());
        }
    }
}
