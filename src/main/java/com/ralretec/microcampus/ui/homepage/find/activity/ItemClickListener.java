/*
 * Opens the detail screen for the item at the row position captured when the row was bound.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;

class ItemClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final int position;

    ItemClickListener(FindInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Reads adapter.data when tapped, so it opens whatever item is at that position then, with
        // 0 as the last argument.
        FindUtils.openActivityDetail(adapter.context,
                adapter.data.get(position), 0);
    }
}
