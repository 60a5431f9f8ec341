/*
 * Item-click listener for the notice list of a WisdomOrientationActivity; clicking a row runs an
 * empty handler, so nothing changes.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;
import android.widget.AdapterView;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final WisdomOrientationActivity activity;
	
	NoticeItemClickListener(WisdomOrientationActivity act) {
		activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
