/*
 * Opens the vote detail for the bound VoteInfo through FindUtils with mode 1. Row and button taps
 * instead pass mode 0 through FindHelper.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;

class FindVoteCommentClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    private final VoteInfo item;

    FindVoteCommentClickListener(FindVoteAdapter adapter, VoteInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        FindUtils.openVoteDetail(adapter.mContext, item, 1);
    }
}
