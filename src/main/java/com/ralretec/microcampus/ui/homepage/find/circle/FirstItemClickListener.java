/*
 * Opens the label info page for the first element of the list it was given, whichever view was
 * clicked.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.List;

class FirstItemClickListener implements View.OnClickListener{
    private final List items;
    final CircleAdapter adapter;

    FirstItemClickListener(CircleAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // items must be non-empty and its first element a Label, or get(0) or the cast throws.
        FindUtils.openLabelInfo(adapter.context, (Label) items.get(0));
    }
}
