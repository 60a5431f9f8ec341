/*
 * Touch handler for a vote row's button that shows a pressed shadow and opens the vote detail
 * screen. The holder's shadow layout appears on down and hides on move, cancel or up. Up also
 * opens the detail with a vote summary of the bound item, even when a move came first.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.MotionEvent;
import android.view.View;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;

class VoteTouchListener implements View.OnTouchListener {
    final CircleAdapter adapter;
    private final CircleAdapter.ViewHolder holder;
    private final FindInfo info;

    VoteTouchListener(CircleAdapter adapter, CircleAdapter.ViewHolder holder, FindInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.holder.shadowLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                this.holder.shadowLayout.setVisibility(View.GONE);
                FindUtils.openVoteDetail(this.adapter.context, FindInfo.toVoteSummary(this.info), 0);
                break;
            case MotionEvent.ACTION_MOVE:
                this.holder.shadowLayout.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.holder.shadowLayout.setVisibility(View.GONE);
                break;
        }
        // Returning true consumes every event, so the button's own click handling never runs and
        // this listener alone decides what a tap does.
        return true;
    }
}
