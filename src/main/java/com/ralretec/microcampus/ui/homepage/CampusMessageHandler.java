/*
 * Refreshes the campus fragment's app list whenever any message arrives on this handler's thread,
 * whatever the message holds.
 */
package com.ralretec.microcampus.ui.homepage;

import android.os.Handler;
import android.os.Message;

class CampusMessageHandler extends Handler {
    final FragmentCampus campus;

    CampusMessageHandler(FragmentCampus campus){
        this.campus = campus;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        campus.appAdapter.notifyDataSetChanged();
    }
}
