/*
 * Supplies the action bar's add item for the activity list screen: getDrawable gives its icon, and
 * a tap opens PublishActivityActivity and waits for its result.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

class ActivityAddClickListener implements ActionBar.ActionBarItemListener {

    final ActivityActivity activity;

    ActivityAddClickListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick(View v) {
        // 发表活动
        Intent intent = new Intent(activity, PublishActivityActivity.class);
        // Request code 1 matches the result code that PublishUploadCallback sets after a
        // successful upload.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 显示Actionbar右侧图标
     */
    @Override
    public int getDrawable() {
        return R.drawable.actionbar_add;
    }
}
