/*
 * Opens InviteCodeExchangeActivity from InvitedActivity on click, using an explicit intent with no
 * extras; the new screen is started on top, so finishing it returns here.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import android.content.Intent;
import android.view.View;

class OpenExchangeClickListener implements android.view.View.OnClickListener {
    final InvitedActivity activity;

    OpenExchangeClickListener(InvitedActivity invitedactivity) {
        activity = invitedactivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, InviteCodeExchangeActivity.class);
        activity.startActivity(intent);
    }
}
