/*
 * Any selection change on the feature grid, including losing the selection, calls
 * notifyDataSetChanged on featureAdapter; the position is ignored.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

class LiveSelectedListener implements AdapterView.OnItemSelectedListener {

	final FragmentLive fragment;

	LiveSelectedListener(FragmentLive fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		fragment.featureAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		fragment.featureAdapter.notifyDataSetChanged();
	}

}
