/*
 * Click handler that finishes the activity held in WelcomePageFragment's activity field, closing
 * the whole screen rather than just the fragment.
 */
package com.epson.poc.fileupload.activity;

import android.view.View;

final class ParentFinishClickListener implements View.OnClickListener {
    final WelcomePageFragment owner;

    ParentFinishClickListener(final WelcomePageFragment fragment) {
        this.owner = fragment;
    }

    public final void onClick(View view) {
        this.owner.activity.finish();
    }
}
