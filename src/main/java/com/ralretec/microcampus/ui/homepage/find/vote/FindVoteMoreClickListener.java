package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindVote;

class FindVoteMoreClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    private final FindVote item;

    FindVoteMoreClickListener(FindVoteAdapter adapter, FindVote item) {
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
