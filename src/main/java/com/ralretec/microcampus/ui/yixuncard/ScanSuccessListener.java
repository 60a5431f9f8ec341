/*
 * Starts MipcaActivityCapture for a result with request code 0, so the outcome returns to
 * ActivityBindingSuccess.onActivityResult under that code.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.zxing.activity.MipcaActivityCapture;

class ScanSuccessListener implements View.OnClickListener {
    final ActivityBindingSuccess activity;

    ScanSuccessListener(ActivityBindingSuccess activityBindingSuccess) {
        this.activity = activityBindingSuccess;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, MipcaActivityCapture.class), 0);
    }
}
