/*
 * Selecting an item and losing the selection both redraw the activity list through
 * notifyDataSetChanged; the selected position itself is ignored.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

class LiveNewsSelectedListener implements AdapterView.OnItemSelectedListener {

	final FragmentLive fragment;

	LiveNewsSelectedListener(FragmentLive fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		fragment.activityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		fragment.activityAdapter.notifyDataSetChanged();
	}

}
