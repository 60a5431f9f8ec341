/*
 * Receives a result from a fragment's dialog flow as a FindInfo, shows it in the share dialog and
 * then passes it to the hosting activity.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.more.ResultCallback;
import com.ralretec.microcampus.ui.homepage.more.ShareDialog;

class CircleFragmentDataCallback implements ResultCallback {
    private final CircleFragment fragment;
    private final ShareDialog delegate;

    CircleFragmentDataCallback(CircleFragment fragment, ShareDialog delegate) {
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public void onResult(Object data) {
        // Data must be a FindInfo or this cast throws, and the hosting activity must implement
        // ResultCallback for the hand-off below.
        FindInfo resultInfo = (FindInfo) data;
        delegate.showWithData(resultInfo);
        ((ResultCallback) fragment.getActivity()).onResult(resultInfo);
    }
}
