/*
 * Opens the label detail screen for a tapped row of the circle label list, then hides the label
 * view.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

class CircleItemClickListener implements AdapterView.OnItemClickListener {
    private final CircleActivity activity;

    CircleItemClickListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of adapter indexes, so position 1 opens the first label;
        // positions beyond the adapter count are ignored.
        if (position <= activity.mAdapter.getCount()) {
            Label label = activity.mAdapter.getData().get(position - 1);
            FindHelper.gotoLabelInfoActivity(activity,label);
            activity.hideLabelView();

        }
    }
}
