package com.epson.poc.fileupload.activity;

import android.content.DialogInterface;

final class RestoreCheckedListener implements android.content.DialogInterface.OnClickListener {
    final FragmentTabSwitcher tabHost;

    RestoreCheckedListener(final FragmentTabSwitcher tabHost) {
        this.tabHost = tabHost;
    }

    /**
     * On cancel, re-checks MainFragment.bottomVodButton instead of the tab the user picked.
     */
    public final void onClick(DialogInterface dialog, int which) {
        MainFragment.bottomVodButton.setChecked(true);
    }
}
