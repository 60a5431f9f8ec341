/*
 * Clicking records 0 in the activity's whichPay field, while PayWayTwoListener writes 1, so the
 * last click decides.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

class PayWayOneListener implements View.OnClickListener {
    final YixunActivity activity;

    PayWayOneListener(YixunActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.whichPay = 0;
    }
}
