/*
 * Asks the adapter's listener to show its popup for the bound vote. If the adapter has no listener
 * set, the click is ignored.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;

class FindVoteMoreClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    private final VoteInfo item;

    FindVoteMoreClickListener(FindVoteAdapter adapter, VoteInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mListener != null) {
            adapter.mListener.showPopWindows(item);
        }
    }
}
