/*
 * Writes the time left until a fixed end time into a text view on each message it receives. The
 * message content is ignored, so any message triggers a refresh.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class CountdownHandler extends Handler {

	final CircleInfoDetailActivity activity;
	TextView countdownText;
	long endTime;

	public CountdownHandler(final CircleInfoDetailActivity activity,
			TextView countdownText, long endTime) {
		this.activity = activity;
		this.countdownText = countdownText;
		this.endTime = endTime;
	}

	@Override
	public void handleMessage(Message msg) {
		long time = endTime - System.currentTimeMillis();
		if (time <= 0) {
			countdownText.setText("投票已结束");
		} else {
			// Gives whole hours and leftover minutes, truncated, so 5,400,000 ms shows 1 hour 30
			// minutes.
			String tip = time / 1000 / 60 / 60 + "小时" + time / 1000 / 60 % 60 + "分钟";
			countdownText.setText("距离结束还有" + tip);
		}
		super.handleMessage(msg);
	}
}
