/*
 * Sends every click on the attached view to the map activity's returnLocation method.
 */
package com.ralretec.microcampus.easemob;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaiduMapActivity activity;

    BackClickListener(BaiduMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnLocation();
    }
}
