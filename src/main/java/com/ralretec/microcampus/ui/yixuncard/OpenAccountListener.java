/*
 * Opens ActivityMyYixunAccout from ActivityBindingSuccess on click, leaving the current activity
 * on the back stack.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Intent;
import android.view.View;

class OpenAccountListener implements View.OnClickListener {
    final ActivityBindingSuccess activity;

    OpenAccountListener(ActivityBindingSuccess activityBindingSuccess) {
        this.activity = activityBindingSuccess;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivityMyYixunAccout.class);
        this.activity.startActivity(intent);
    }
}
