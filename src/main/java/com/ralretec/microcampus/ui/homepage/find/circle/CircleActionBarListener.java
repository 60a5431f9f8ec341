/*
 * Supplies the circle screen's action bar item: an add icon whose click asks the owning
 * CircleActivity to show its write view.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

class CircleActionBarListener implements ActionBar.ActionBarItemListener {
    private final CircleActivity activity;

    CircleActionBarListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick(View view) {
        activity.showWriteView();
    }

    @Override
    public int getDrawable() {
        return R.drawable.actionbar_add;
    }
}
