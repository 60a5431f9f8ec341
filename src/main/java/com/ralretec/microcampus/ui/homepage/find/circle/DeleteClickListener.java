/*
 * Click handler for a row's delete button. It passes the bound item's id to the adapter's
 * sendDeleteRequest, which shows the delete dialog and sends the request.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.database.FindInfo;

class DeleteClickListener implements View.OnClickListener {
    final CircleAdapter adapter;
    private final FindInfo info;

    DeleteClickListener(CircleAdapter adapter, FindInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        this.adapter.sendDeleteRequest(this.info.getId());
    }
}
