/*
 * Opens the circle menu popup over the action bar when clicked and turns the title-side arrow to
 * point up.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralretec.microcampus.R;

class CircleMenuPopupListener implements View.OnClickListener {
    private final CircleActivity activity;

    CircleMenuPopupListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // MATCH_PARENT both ways; each click creates a new full-screen popup.
        activity.pop = new PopupWindow(activity.popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is anchored at the top of the action bar's window with no offset, and the
        // animation style is applied after it is shown.
        activity.pop.showAtLocation(activity.mActionBar,
                Gravity.TOP, 0, 0);
        activity.pop
                .setAnimationStyle(R.style.PopupAnimation);
        activity.mActionBar.setTitleSide(R.drawable.arrow_up);
    }
}
