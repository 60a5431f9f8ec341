/*
 * Focus listener for vote option fields that takes no action when a field gains or loses focus.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

class VoteOptionFocusListener implements View.OnFocusChangeListener {
    final PublishVoteActivity activity;

    VoteOptionFocusListener(PublishVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
