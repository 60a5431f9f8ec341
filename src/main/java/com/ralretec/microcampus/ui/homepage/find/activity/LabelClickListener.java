package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

class LabelClickListener implements View.OnClickListener {

    final FindInfoAdapter adapter;
    private final FindLabel label;

    LabelClickListener(FindInfoAdapter adapter, FindLabel label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The label may be null, but the label text view is hidden then.
        FindUtils.openLabelInfo(adapter.context, label);
    }
}
