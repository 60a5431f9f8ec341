/*
 * Shows a shadow overlay on the vote button while it is pressed and hides it again on up, cancel
 * or move. Only ACTION_UP opens the vote detail, for the adapter item at the stored position.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.MotionEvent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindHelper;

// 按下时显示阴影，抬起时打开投票详情
class FindVoteButtonTouchListener implements View.OnTouchListener {
    final FindVoteAdapter adapter;
    private final FindVoteAdapter.ViewHolder holder;
    /**
     * This index into adapter.getData() is read at ACTION_UP, not at creation, so it must still be
     * in range when the finger lifts.
     */
    private final int position;

    FindVoteButtonTouchListener(FindVoteAdapter adapter, FindVoteAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            holder.voteShadowbg.setVisibility(View.VISIBLE);
            break;

        case MotionEvent.ACTION_UP:
            holder.voteShadowbg.setVisibility(View.GONE);
            // Mode 0 matches FindVoteItemClickListener, so a button tap and a row tap open the
            // same detail view.
            FindHelper.gotoFindVoteInfoDetailAvtivity(adapter.mContext, adapter.getData().get(this.position), 0);
            break;

        case MotionEvent.ACTION_CANCEL:
            holder.voteShadowbg.setVisibility(View.GONE);
            break;

        // Any move hides the shadow, but a later UP still opens the detail, because UP is handled
        // no matter where the finger went.
        case MotionEvent.ACTION_MOVE:
            holder.voteShadowbg.setVisibility(View.GONE);
            break;
        }
        // Returning true for every event, including DOWN, is what makes Android keep sending the
        // MOVE and UP events.
        return true;
    }
}
