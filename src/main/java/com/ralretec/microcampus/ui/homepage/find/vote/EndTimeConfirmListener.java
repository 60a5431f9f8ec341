/*
 * Confirms the chosen vote end time. If the activity's date check passes, it returns the selected
 * year, month, day, hour and minute to the caller as a RESULT_OK result and closes. Otherwise it
 * shows a toast and leaves the selector open.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class EndTimeConfirmListener implements View.OnClickListener {
    final VoteEndTimeSelectorActivity activity;

    EndTimeConfirmListener(VoteEndTimeSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validDate()) {
            Intent intent = new Intent();
            intent.putExtra("month", activity.month);
            intent.putExtra("year", activity.year);
            intent.putExtra("day", activity.day);
            intent.putExtra("hour", activity.hour);
            intent.putExtra("minute", activity.minute);
            // The result must be set before finish() so that Android delivers it with the closing
            // activity.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            ToastUtil.getInstance().showToast(activity, "请选择正确的时间");
        }
    }
}
