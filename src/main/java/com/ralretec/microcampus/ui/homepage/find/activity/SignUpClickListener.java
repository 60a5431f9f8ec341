/*
 * Starts sign-up from the detail screen, or shows a fixed toast if the user already took part.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class SignUpClickListener implements View.OnClickListener {

    final ActivityInfoDetailActivity activity;

    SignUpClickListener(ActivityInfoDetailActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        // A take-part flag of 0 allows sign-up; any other value counts as already signed up.
        if (activity.activityInfo.getIsTakeParted() == 0) {
            activity.doTakePart();
        } else {
            ToastUtil.getInstance().showToast(activity, "您已报名");
        }
    }
}
