/*
 * Submit button handler for RegisterNewActivityD: when the activity's valaid check passes it shows
 * a progress and calls doRequest with "4"; otherwise it shows a toast and sends nothing.
 */
package com.ralretec.microcampus.ui.account;

import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class RegisterNewActivityDSubmitListener implements View.OnClickListener {
    final RegisterNewActivityD activity;

    RegisterNewActivityDSubmitListener(RegisterNewActivityD registernewactivityd) {
        activity = registernewactivityd;
    }

    @Override
    public void onClick(View view) {
        if(activity.valaid()) {
            activity.showProgress("\u6b63\u5728\u63d0\u4ea4\u4e2a\u4eba\u4fe1\u606f...", false, false);
            activity.doRequest("4");
        } else
        {
            ToastUtil.getInstance().showToast(activity, "\u4e2a\u4eba\u4fe1\u606f\u4e0d\u5b8c\u6574");
        }
    }
}
