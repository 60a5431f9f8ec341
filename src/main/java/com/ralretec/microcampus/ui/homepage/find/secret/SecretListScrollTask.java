/*
 * Runnable that moves the detail screen's comment list to its last item and does nothing while the
 * adapter is null.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.os.Build;
import android.widget.ListView;

class SecretListScrollTask implements Runnable{
    final CampusSecretDetailActivity activity;
    
    SecretListScrollTask(CampusSecretDetailActivity activity){
    	super();
    	this.activity = activity;
    }
    
	@Override
	public void run() {
		// Above API level 7 it smooth-scrolls and then also sets the selection so the last
		// position is reached. Older releases only jump there with setSelection.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        	if (activity.mAdatpter != null) {
        		activity.mListView.getRefreshableView().smoothScrollToPosition(activity.mAdatpter.getCount() - 1);
        		activity.mListView.getRefreshableView().setSelection(activity.mAdatpter.getCount() - 1);
        	}
        } else {
        	if (activity.mAdatpter != null) {
        		activity.mListView.getRefreshableView().setSelection(activity.mAdatpter.getCount() - 1);
        	}
        }
	}

}
