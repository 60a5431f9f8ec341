/*
 * Load-more button handler: it requests the next page only after a first page has loaded.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import android.view.View;

import java.util.List;

class LoadMoreClickListener implements View.OnClickListener{
	final JobActivity activity;
	
	LoadMoreClickListener(JobActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.mJobAdapter != null){
			List<JobItem> data = activity.mJobAdapter.getData();
			// An empty or missing list means no page has loaded yet, so the click is ignored.
			// Otherwise the footer spinner is shown and startSession is called with the activity's
			// current page number.
			if(data != null && data.size() > 0){
				activity.mListFooterProgressBar.setVisibility(View.VISIBLE);
				activity.startSession("2", activity.mPageNumber, false);
			}
		}
	}

}
