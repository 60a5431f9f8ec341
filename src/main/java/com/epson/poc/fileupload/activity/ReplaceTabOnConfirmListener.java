/*
 * Confirm handler that clears ScanFragment.scanSaved, then switches FragmentTabSwitcher to the tab
 * whose radio button has checkedId and reports the switch to any extra listener.
 */
package com.epson.poc.fileupload.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.epson.poc.fileupload.filelist.ScanFragment;

/**
 * Performs the tab switch that FragmentTabSwitcher deferred while scanSaved was set.
 */
final class ReplaceTabOnConfirmListener implements DialogInterface.OnClickListener {
    private final int checkedId;
    private final RadioGroup checkedGroup;
    final FragmentTabSwitcher tabHost;

    ReplaceTabOnConfirmListener(final FragmentTabSwitcher tabHost, final int checkedId, final RadioGroup checkedGroup) {
        this.tabHost = tabHost;
        this.checkedId = checkedId;
        this.checkedGroup = checkedGroup;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ScanFragment.scanSaved = false;

        // Reuses the which parameter as the child index, ignoring the button index passed in; tab
        // index equals radio child index, so fragments must be in the same order as the group's
        // buttons.
        for (which = 0; which < this.tabHost.radioGroup.getChildCount(); ++which) {
            if (this.tabHost.radioGroup.getChildAt(which).getId() == this.checkedId) {
                Fragment fragment = this.tabHost.fragments.get(which);
                FragmentTransaction transaction = this.tabHost.createTransaction(which);
                // The outgoing fragment gets onPause called directly before it is replaced in
                // contentId.
                this.tabHost.getCurrentFragment().onPause();
                transaction.replace(this.tabHost.contentId, fragment);
                this.tabHost.selectTab(which);
                transaction.commit();
                if (this.tabHost.extraListener != null) {
                    this.tabHost.extraListener.onTabSelected(this.checkedGroup, this.checkedId, which);
                }
            }
        }

    }
}
