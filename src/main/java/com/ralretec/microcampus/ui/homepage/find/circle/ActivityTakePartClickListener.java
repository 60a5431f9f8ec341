/*
 * Click handler for an activity row's take-part button. It converts the bound FindInfo to a
 * summary and opens the activity detail screen from the adapter's context, passing 0.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;

class ActivityTakePartClickListener implements View.OnClickListener {
    final CircleAdapter adapter;
    private final FindInfo info;

    ActivityTakePartClickListener(CircleAdapter adapter, FindInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        FindUtils.openActivityDetail(this.adapter.context, FindInfo.toSummary(this.info), 0);
    }
}
