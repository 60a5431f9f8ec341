/*
 * Opens the invite-friends screen for a WebView activity by starting InvitedActivity with an
 * explicit intent, using the held activity as both context and launcher.
 */
package com.ralretec.microcampus.ui.common;

import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.invitefriend.InvitedActivity;

class InviteFriendsBridge {

    final WebViewBaseActivity activity ;

    InviteFriendsBridge(WebViewBaseActivity activity) {
        this.activity = activity;
    }

    public void gotoInviteFriends() {
        activity.startActivity(new Intent(activity, InvitedActivity.class));
    }


    
}
