/*
 * Closes FindVoteActivity when its view is clicked, without setting a result.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

class FindVoteCloseListener implements View.OnClickListener {
    final FindVoteActivity activity;

    FindVoteCloseListener(FindVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
