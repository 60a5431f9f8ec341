/*
 * Closes the end-time selector on any touch of its view without setting a result, so the caller
 * gets no chosen time; returning true consumes the event.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.MotionEvent;
import android.view.View;

class EndTimeSelectorTouchListener implements View.OnTouchListener {
    final VoteEndTimeSelectorActivity activity;

    EndTimeSelectorTouchListener(VoteEndTimeSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        return true;
    }
}
