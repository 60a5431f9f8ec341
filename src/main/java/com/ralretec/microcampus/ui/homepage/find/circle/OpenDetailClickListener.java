/*
 * Opens a feed item's detail page by message type, the same as DetailClickListener, but passes 1
 * instead of 0 as the last argument of each FindUtils call.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;

class OpenDetailClickListener implements View.OnClickListener {
    final CircleAdapter adapter;
    private final FindInfo message;

    OpenDetailClickListener(CircleAdapter adapter, FindInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Only exact "activity" and "vote" values get their own pages, and any other type falls
        // through to the circle detail. A null type would throw here.
        if(message.getMessageType().equals("activity")){
            FindUtils.openActivityDetail(adapter.context, FindInfo.toSummary(message), 1);
        }else if(message.getMessageType().equals("vote")){
            FindUtils.openVoteDetail(adapter.context, FindInfo.toVoteSummary(message), 1);
        } else  {
            FindUtils.openCircleDetail(adapter.context, FindInfo.toInfo(message), 1);
        }
    }
}
