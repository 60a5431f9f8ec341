/*
 * Handles a click on the back button of a header fragment activity: the activity finishes only
 * when its isBackToFinish returns true, and otherwise the click has no effect.
 */
package com.ralretec.microcampus.ui.base;

import android.view.View;

/**
 * header base fragmentActivity back button public method
 */
class HeaderBaseFragmentActivityBackClickListener implements View.OnClickListener {

    final HeaderBaseFragmentActivity activity;

    HeaderBaseFragmentActivityBackClickListener(HeaderBaseFragmentActivity headerBaseActivity) {

        this.activity = headerBaseActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isBackToFinish()) {
            activity.finish();
        }

    }

}
