package com.ralretec.microcampus.ui.homepage;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.more.ResultCallback;

class MainTabDialogListener implements ResultCallback {
    final MainTabActivity activity;
    private final SharePopup callback;

    MainTabDialogListener(MainTabActivity activity, SharePopup popup) {
        super();
        this.activity = activity;
        this.callback = popup;
    }

    @Override
    public void onResult(Object result) {
        activity.shadowView.setVisibility(View.VISIBLE);
        callback.show("", "", "");
    }

}
