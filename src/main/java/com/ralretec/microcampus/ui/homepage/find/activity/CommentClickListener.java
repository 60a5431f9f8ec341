/*
 * Opens the detail screen for the row's item when its comment icon is tapped.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;

class CommentClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final ActivityInfo info;

    CommentClickListener(FindInfoAdapter adapter, ActivityInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Passes 1 as the last argument, while the row and take-part taps pass 0 for the same
        // item.
        FindUtils.openActivityDetail(adapter.context, info, 1);
    }
}
