/*
 * When run, switches the detail activity, reached through the callback, to comment layout mode 0.
 */
package com.ralretec.microcampus.ui.homepage.find;

class ScrollToTopRunnable implements Runnable {

	final BaseInfoDetailRequestCallback request;

	ScrollToTopRunnable(BaseInfoDetailRequestCallback request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.activity.switchCommentLayout(0);
	}

}
