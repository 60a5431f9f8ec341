/*
 * Opens the label info screen when a label is tapped, passing the label's name under "title" and
 * its id under "labelId" as intent extras.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.label.LabelInfoActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

/** 标签 */
class LabelClickListener implements View.OnClickListener {
        final FindVoteInfoDetailsActivity activity;
        private final Label label;

        LabelClickListener(FindVoteInfoDetailsActivity outerInstance, Label label) {
            this.activity = outerInstance; this.label = label;
        }

        @Override
        public void onClick(View v) {
            // The activity serves as the Intent's context and starts the screen, so the label
            // screen opens on top of the vote details.
            Intent intent = new Intent(activity, LabelInfoActivity.class);
            intent.putExtra("title", label.getName());
            intent.putExtra("labelId", label.getLabelId());
            activity.startActivity(intent);
        }
    }
