package com.epson.poc.fileupload.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.epson.poc.fileupload.listeners.ScanFragment;

/**
 * Performs the tab switch that FragmentTabSwitcher deferred while scanFinished was set.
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
        // Clearing the flag first means later tab changes switch without asking again.
        ScanFragment.scanFinished = false;

        // Reuses the which parameter as the child index, because the dialog button it carried is
        // not needed. These steps mirror FragmentTabSwitcher.onCheckedChanged, so keep the two in
        // step.
        for (which = 0; which < this.tabHost.tabGroup.getChildCount(); ++which) {
            if (this.tabHost.tabGroup.getChildAt(which).getId() == this.checkedId) {
                Fragment fragment = (Fragment) this.tabHost.fragments.get(which);
                FragmentTransaction transaction = this.tabHost.beginAnimatedTransaction(which);
                this.tabHost.getCurrentFragment().onPause();
                transaction.replace(this.tabHost.containerId, fragment);
                this.tabHost.showTab(which);
                transaction.commit();
                if (this.tabHost.extraListener != null) {
                    this.tabHost.extraListener.onTabChanged(this.checkedGroup, this.checkedId, which);
                }
            }
        }

    }
}
