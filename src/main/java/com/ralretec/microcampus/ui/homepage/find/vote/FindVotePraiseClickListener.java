package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindVote;

class FindVotePraiseClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    private final FindVote item;
    private final FindVoteAdapter.ViewHolder holder;

    FindVotePraiseClickListener(FindVoteAdapter adapter, FindVote item, FindVoteAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.sendActionRequest("", item, holder.praiseIcon);
    }
}
