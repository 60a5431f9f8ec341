/*
 * On a long press, redraws the activity list and returns false, leaving the event unconsumed for
 * other handlers.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class LiveNewsLongClickListener implements View.OnLongClickListener {

	final FragmentLive fragment;

	LiveNewsLongClickListener(FragmentLive fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View arg0) {
		fragment.activityAdapter.notifyDataSetChanged();
		return false;
	}

}
