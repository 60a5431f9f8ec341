/*
 * Dismisses the circle activity's top popup on any touch of the attached view and consumes the
 * event.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.MotionEvent;
import android.view.View;

class CircleActivityTouchListener implements View.OnTouchListener {
    private final CircleActivity activity;

    CircleActivityTouchListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.dismissTopPop();
        // Returning true stops the view's own click handling.
        return true;
    }
}
