/*
 * Sends the activity text for publishing unless a send is already running or the text is blank.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class PublishSubmitClickListener implements View.OnClickListener {

    final PublishActivityActivity activity;

    PublishSubmitClickListener(PublishActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isCanSend){
            if (!TextUtils.isEmpty(activity.mEdit.getText().toString().trim())) {
                // isCanSend is cleared before doPubish so further taps are ignored until
                // PublishUploadCallback sets it back to true on success or failure; text made only
                // of spaces counts as empty because of trim.
                activity.isCanSend = false;
                activity.doPubish();// 发表
            } else {
                ToastUtil.getInstance().showToast(activity, "活动介绍不能为空");
            }
        }
    }
}
