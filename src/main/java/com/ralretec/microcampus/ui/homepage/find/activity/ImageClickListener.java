/*
 * Opens the full-size version of a row's activity image when the image is tapped.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;

class ImageClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final ActivityInfo info;

    ImageClickListener(FindInfoAdapter adapter, ActivityInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Uses getUrl rather than the mini url shown in the list, and opens it at index 0.
        FindUtils.openSingleImage(adapter.context, info
                .getImageUrl().getUrl(), 0);
    }
}
