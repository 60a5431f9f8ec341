/*
 * Starts a praise request for a row's item when its praise icon is tapped. It passes along the
 * holder's icon view.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;

class PraiseClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final ActivityInfo info;
    private final FindInfoAdapter.ViewHolder holder;

    PraiseClickListener(FindInfoAdapter adapter, ActivityInfo info, FindInfoAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Always sends the action string "6" along with the item bound to this row.
        adapter.sendPraiseAction("6", info, holder.praiseIcon);
    }
}
