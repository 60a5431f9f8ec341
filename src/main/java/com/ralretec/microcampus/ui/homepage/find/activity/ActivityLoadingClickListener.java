/*
 * Puts the list footer into its loading look when tapped: the spinner is shown, the footer is made
 * unclickable so repeat taps do nothing, and the text changes to the loading prompt.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

class ActivityLoadingClickListener implements View.OnClickListener {

    final ActivityActivity activity;

    ActivityLoadingClickListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mProgressBar.setVisibility(View.VISIBLE);
        activity.mFooterView.setClickable(false);
        activity.mLoadMoreText.setText("正在加载...");
    }
}
