/*
 * Dismiss callback for the vote fragment: it casts the host activity to FindVoteActivity and calls
 * dismissPopWindows, so any other host type throws ClassCastException.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class VoteFragmentListener implements DismissCallback {
		final FindVoteFragment fragment;
		VoteFragmentListener(FindVoteFragment outerInstance) {
			this.fragment = outerInstance;
		}

		@Override
		public void onDismissed() {
			((FindVoteActivity) fragment.getActivity()).dismissPopWindows();
		}
	}
