/*
 * Opens the info page for the label captured when the row was bound.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

class LabelClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final Label label;

    LabelClickListener(FindInfoAdapter adapter, Label label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The label is whatever the row held at bind time and can be null, because getView passes
        // it unchecked.
        FindUtils.openLabelInfo(adapter.context, label);
    }
}
