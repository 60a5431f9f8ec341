package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

class CircleItemClickListener implements AdapterView.OnItemClickListener {
    private final CircleActivity activity;

    CircleItemClickListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= activity.labelAdapter.getCount()) {
            // Positions are one ahead of the adapter data, so position 1 opens the first label.
            FindLabel label = (FindLabel) activity.labelAdapter.getData().get(position - 1);
            FindUtils.openLabelInfo(activity,label);
            activity.showCycleView();

        }
    }
}
