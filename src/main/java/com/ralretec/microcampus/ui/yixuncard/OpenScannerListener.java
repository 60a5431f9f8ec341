/*
 * Starts MipcaActivityCapture for a result with request code 1, so the outcome returns to
 * ActivityBinding.onActivityResult under that code.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.zxing.activity.MipcaActivityCapture;

class OpenScannerListener implements View.OnClickListener {
    final ActivityBinding activity;

    OpenScannerListener(ActivityBinding activityBinding) {
        this.activity = activityBinding;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, MipcaActivityCapture.class), 1);
    }
}
