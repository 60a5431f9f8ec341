/*
 * Extra tab callback that FragmentTabSwitcher calls after a tab switch; every index falls into the
 * empty default case, so it has no effect.
 */
package com.epson.poc.fileupload.activity;

import android.widget.RadioGroup;

final class MainTabChangeListener extends FragmentTabSwitcher.ExtraCheckedChangedListener {
    final MainFragment fragment;

    MainTabChangeListener(final MainFragment fragment) {
        this.fragment = fragment;
    }

    public final void onTabSelected(RadioGroup group, int checkedId, int index) {
        switch (index) {
            default:
                break;
        }

    }
}
