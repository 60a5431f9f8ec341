/*
 * When a dismissable view reports it is gone, closes the pop-up windows of the ActivityActivity
 * that hosts the fragment; the fragment must be attached to such an activity at that moment.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class RefreshActivityCallback implements DismissCallback {


    final ActivityFragment fragment;

    RefreshActivityCallback(ActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        ((ActivityActivity)fragment.getActivity()).dismissPopWindows();
    }
}
