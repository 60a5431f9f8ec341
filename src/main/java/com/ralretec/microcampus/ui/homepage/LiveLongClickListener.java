/*
 * On a long press, redraws the feature grid and returns false, so the press is not consumed and
 * other long-click handling still runs.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class LiveLongClickListener implements View.OnLongClickListener {

	final FragmentLive fragment;

	LiveLongClickListener(FragmentLive fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View arg0) {
		fragment.featureAdapter.notifyDataSetChanged();
		return false;
	}

}
