/*
 * Forwards a click to the adapter's actionListener together with the bound message.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.database.FindInfo;

/**
 * 操作监听
 */
class ItemActionClickListener implements View.OnClickListener {
    private final FindInfo message;
    final CircleAdapter adapter;

    ItemActionClickListener(CircleAdapter adapter, FindInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // When actionListener is unset, the click is ignored. The field is read at click time, so
        // a listener set after construction still gets the message.
        if (adapter.actionListener != null) {
            adapter.actionListener.onResult(message);
        }
    }
}
