/*
 * Turns a click into a request through the adapter's sendPraiseRequest, passing the code "6", the
 * bound message and the holder's praise image.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.database.FindInfo;

class ForwardClickListener implements View.OnClickListener {
    private final FindInfo message;
    private final CircleAdapter.ViewHolder holder;
    final CircleAdapter adapter;

    ForwardClickListener(CircleAdapter adapter, FindInfo message, CircleAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Uses the holder captured at construction, not the clicked view v.
        adapter.sendPraiseRequest("6",message,holder.praiseImage);
    }
}
