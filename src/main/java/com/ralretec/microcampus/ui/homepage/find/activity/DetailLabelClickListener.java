/*
 * Opens the label's info page from the detail screen, using the label given when the listener was
 * built.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

class DetailLabelClickListener implements View.OnClickListener {

    final ActivityInfoDetailActivity activity;
    private final Label label;

    DetailLabelClickListener(ActivityInfoDetailActivity context, Label label) {
        this.activity = context;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The detail activity is the context, so the label page starts from that screen.
        FindUtils.openLabelInfo(activity, label);

    }
}
