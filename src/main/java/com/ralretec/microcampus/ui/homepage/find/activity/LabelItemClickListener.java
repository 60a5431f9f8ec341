/*
 * Opens LabelInfoActivity for the tapped label, passing its name as "title" and its id as
 * "labelId", then hides the label view on ActivityActivity.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.find.label.LabelInfoActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

class LabelItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityActivity activity;

    LabelItemClickListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position <= activity.mAdapter.getCount()) {
            // Positions count one leading row before the data, so position 3 reads
            // getData().get(2); because of that offset the check above lets position equal
            // getCount.
            Label labelObj = activity.mAdapter.getData().get(position - 1);
            Intent intent = new Intent(activity, LabelInfoActivity.class);
            intent.putExtra("title", labelObj.getName());
            intent.putExtra("labelId", labelObj.getLabelId());
            activity.startActivity(intent);
            activity.hideLabelView();
        }
    }
}
