/*
 * Opens the detail screen for the row's item when its take-part button is tapped.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;

class TakePartClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final int position;

    TakePartClickListener(FindInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Does the same as a tap on the whole row: the item at the stored position, opened with 0.
        FindUtils.openActivityDetail(adapter.context,
                adapter.data.get(position), 0);
    }
}
