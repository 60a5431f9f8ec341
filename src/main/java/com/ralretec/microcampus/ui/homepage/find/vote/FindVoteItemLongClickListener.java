/*
 * Handles long clicks by doing nothing and returning false, so the press is not consumed and
 * normal handling continues.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

class FindVoteItemLongClickListener implements View.OnLongClickListener {
    final FindVoteAdapter adapter;

    FindVoteItemLongClickListener(FindVoteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
