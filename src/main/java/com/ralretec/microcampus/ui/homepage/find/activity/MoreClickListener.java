/*
 * Passes a row's item to the adapter's action callback when the more icon is tapped.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;

class MoreClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final ActivityInfo info;

    MoreClickListener(FindInfoAdapter adapter, ActivityInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Tapping does nothing when the adapter was built without an action callback.
        if (adapter.actionListener != null) {
            adapter.actionListener.onResult(info);
        }
    }
}
