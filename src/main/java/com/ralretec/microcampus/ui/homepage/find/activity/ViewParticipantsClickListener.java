/*
 * Click handler that opens TakePartUserActivity for the detail screen's activity. The whole
 * activityInfo is serialized with fastjson into the "activity_info" string extra, so the
 * participant screen reads it from the intent.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

class ViewParticipantsClickListener implements View.OnClickListener {
        final ActivityInfoDetailActivity activity;

        ViewParticipantsClickListener(ActivityInfoDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, TakePartUserActivity.class);
            intent.putExtra("activity_info", JSON.toJSONString(activity.activityInfo));
            activity.startActivity(intent);
        }

    }
