/*
 * Job that empties the message-session and recent-message stores, broadcasts a message-list update
 * action so receivers can refresh, and then calls the settings activity's doClear.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;

import com.ralretec.microcampus.ui.tutor.model.MessageSessionDatabase;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDatabase;

class ClearDataTask implements Runnable {

    final ClearCacheListener listener;

    ClearDataTask(final ClearCacheListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MessageSessionDatabase.getInstance(listener.activity).clear();
        // This store is opened with the application context, while the session store gets the
        // activity itself.
        RecentMessageDatabase.getInstance(listener.activity.getApplicationContext()).clear();
        Intent intent = new Intent();
        intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
        this.listener.activity.sendBroadcast(intent);
        // doClear is called only after both stores are cleared and the broadcast has gone out.
        listener.activity.doClear();
    }
	
}
