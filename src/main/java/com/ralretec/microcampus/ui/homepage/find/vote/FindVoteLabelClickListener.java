/*
 * Opens the info page for the label bound at construction, passing the adapter's context and that
 * label to FindUtils.openLabelInfo.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

class FindVoteLabelClickListener implements View.OnClickListener {
    final FindVoteAdapter adapter;
    /**
     * The label is fixed per listener, so each bound label view needs its own instance.
     */
    private final Label label;

    FindVoteLabelClickListener(FindVoteAdapter adapter, Label label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        FindUtils.openLabelInfo(adapter.mContext, label);
    }
}
