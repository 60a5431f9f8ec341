/*
 * Sends a praise request for the bound vote through the adapter and hands it the row's praise
 * image view.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;

class FindVotePraiseClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    private final VoteInfo item;
    private final FindVoteAdapter.ViewHolder holder;

    FindVotePraiseClickListener(FindVoteAdapter adapter, VoteInfo item, FindVoteAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder was captured when the listener was made, so the image passed belongs to that
        // row; the first argument here is always an empty string.
        adapter.doPraiseRequest("", item, holder.praiseImage);
    }
}
