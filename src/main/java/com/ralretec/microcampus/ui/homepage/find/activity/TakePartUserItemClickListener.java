/*
 * Each instance is tied to one participant row and opens that user's personal home page through
 * FindUtils, using the adapter's mContext and the FindUser captured at construction.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class TakePartUserItemClickListener implements View.OnClickListener {

    final TakePartUserAdapter adapter;

    private final FindUser item;

    TakePartUserItemClickListener(TakePartUserAdapter adapter,FindUser item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FindUtils.openPersonalHomePage(adapter.mContext,item);
    }
}
