package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindVote;

class FindVoteCommentClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    private final FindVote item;

    FindVoteCommentClickListener(FindVoteAdapter adapter, FindVote item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        FindUtils.openVoteDetail(adapter.mContext, item, 1);
    }
}
