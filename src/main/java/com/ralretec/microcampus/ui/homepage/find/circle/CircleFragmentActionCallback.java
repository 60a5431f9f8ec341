/*
 * Passes a dismiss notification from a fragment's dialog to the hosting circle activity, which
 * then closes its popup windows.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class CircleFragmentActionCallback implements DismissCallback {
    private final CircleFragment fragment;

    CircleFragmentActionCallback(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        ((CircleActivity)fragment.getActivity()).dismissPopWindows();
    }
}
