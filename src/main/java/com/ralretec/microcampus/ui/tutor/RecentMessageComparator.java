/*
 * Orders recent messages newest first by comparing their timestamps in milliseconds.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.ui.tutor.model.RecentMessage;

import java.util.Comparator;

class RecentMessageComparator implements Comparator {

	final FindTutorPrivateLetterActivity activity;

	RecentMessageComparator(FindTutorPrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByTime((RecentMessage) first,(RecentMessage) second);
	}

	public int compareByTime(RecentMessage first, RecentMessage second) {
		if (second.getTime().getTime() == first.getTime().getTime()) {
			return 0;
		}
		// A later second message returns 1 and so sorts first: times 1000 and 2000 give 1, the
		// reverse order gives -1, and equal times give 0.
		return second.getTime().getTime() > first.getTime()
				.getTime() ? 1 : -1;
	}

}
