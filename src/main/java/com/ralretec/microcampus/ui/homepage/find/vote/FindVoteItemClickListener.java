/*
 * Opens the vote detail for the row at a stored position, reading the item from the adapter's
 * current data at click time and passing mode 0.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindHelper;

class FindVoteItemClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    private final int position;

    FindVoteItemClickListener(FindVoteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // List.get throws IndexOutOfBoundsException if the data has shrunk below position since
        // the listener was created.
        FindHelper.gotoFindVoteInfoDetailAvtivity(adapter.mContext, adapter.getData().get(position), 0);
    }
}
