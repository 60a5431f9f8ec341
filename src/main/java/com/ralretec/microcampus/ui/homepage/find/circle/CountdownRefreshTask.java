package com.ralretec.microcampus.ui.homepage.find.circle;

class CountdownRefreshTask implements Runnable {

	final CircleInfoDetailActivity activity;
	private final CountdownHandler countdownHandler;

	CountdownRefreshTask(final CircleInfoDetailActivity activity,
			CountdownHandler countdownHandler) {
		this.activity = activity;
		this.countdownHandler = countdownHandler;
	}

	@Override
	public void run() {
		// Has the handler show the time left, then reposts itself every 60,000 ms, so it repeats
		// once a minute until it is removed from the handler.
		countdownHandler.sendEmptyMessage(0);
		countdownHandler.postDelayed(this, 60*1000);
	}

}
