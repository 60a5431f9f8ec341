/*
 * Once run, it posts an empty message to the activity's handler and then schedules itself on the
 * same handler again 60000 ms (one minute) later, so the refresh repeats for as long as it stays
 * queued.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.os.Message;

class RefreshRunnable implements Runnable {
    final FindVoteInfoDetailsActivity activity;
   RefreshRunnable(FindVoteInfoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // The message is sent before the repost, so the first refresh happens at once rather than
        // after a minute.
        activity.MyHandler.sendMessage(new Message());
        activity.MyHandler.postDelayed(this, 1000 * 60);

    }

}
