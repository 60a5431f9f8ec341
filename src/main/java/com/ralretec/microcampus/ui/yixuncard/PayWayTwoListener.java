/*
 * Clicking records 1 in the activity's whichPay field, replacing the 0 that PayWayOneListener
 * writes, so the last click decides.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

class PayWayTwoListener implements View.OnClickListener {

    final YixunActivity activity;

    PayWayTwoListener(YixunActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.whichPay = 1;
    }
}
