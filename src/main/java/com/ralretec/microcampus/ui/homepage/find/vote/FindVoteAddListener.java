/*
 * Supplies the add icon for an action bar item and, when tapped, opens PublishVoteActivity for a
 * result.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

class FindVoteAddListener implements ActionBar.ActionBarItemListener {
    final FindVoteActivity activity;

    FindVoteAddListener(FindVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick(View view) {
        Intent intent = new Intent(activity, PublishVoteActivity.class);
        // Request code 1 marks this launch; after a successful upload, PublishVoteUploadCallback
        // answers with result code 1.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public int getDrawable() {
        return R.drawable.actionbar_add;
    }
}
