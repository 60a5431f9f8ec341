package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.MotionEvent;
import android.view.View;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;

/**
 * Shows a pressed shadow over the vote area, and opens the vote detail when the finger is lifted.
 */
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
        // 0, 1, 2 and 3 are MotionEvent ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
        // Visibility 0 is VISIBLE and 8 is GONE.
        switch (event.getAction()) {
            case 0:
                this.holder.shadowLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.holder.shadowLayout.setVisibility(View.GONE);
                FindUtils.openVoteDetail(this.adapter.context, FindInfo.toVoteSummary(this.info), 0);
                break;
            case 2:
                this.holder.shadowLayout.setVisibility(View.GONE);
                break;
            case 3:
                this.holder.shadowLayout.setVisibility(View.GONE);
                break;
        }
        // Consuming every event is what makes ACTION_UP arrive after ACTION_DOWN.
        return true;
    }
}
