/*
 * Click handler for the notice list's load-more footer: it shows a loading label and spinner, then
 * asks the activity for more notices, passing an id taken from the list's ends.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final WisdomOrientationActivity activity;
	
	LoadMoreClickListener(WisdomOrientationActivity act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.mLoadMoreText.setText("正在加载...");
		activity.mProgressBar.setVisibility(View.VISIBLE);
		// Takes the larger id of the first and last rows, e.g. 30 and 12 give 30. The adapter must
		// hold at least one row, or get(-1) throws.
		long minId = activity.mAdapter.getDatas().get(activity.mAdapter.getCount() - 1).getId() > activity.mAdapter.getDatas().get(0).getId() ? activity.mAdapter.getDatas().get(activity.mAdapter.getCount() - 1).getId() :
			activity.mAdapter.getDatas().get(0).getId();
		activity.getNoticeSession(minId, true);
		
	}
}
