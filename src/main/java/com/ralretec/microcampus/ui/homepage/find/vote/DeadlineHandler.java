/*
 * Keeps the vote detail screen's countdown current: on each message it subtracts the current time
 * from the vote's deadline and updates the time text and vote button to match.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.TimeFormatter;

import java.util.Calendar;

class DeadlineHandler extends Handler {
		final FindVoteInfoDetailsActivity activity;
	DeadlineHandler(FindVoteInfoDetailsActivity activity) {
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			Calendar aCalendar = Calendar.getInstance();
			java.util.Date date = aCalendar.getTime();
			// Both values are epoch milliseconds, so a deadline 90000 ms ahead gives 90000, which
			// TimeFormatter turns into the remaining-time text; zero or less means voting has
			// closed.
			long millisecondsLeft = activity.mVoteInfo.getDeadLine() - date.getTime();
			if (millisecondsLeft > 0) {
				activity.mTimeText.setText( "距离结束还有" + TimeFormatter.formatDuration(millisecondsLeft));
				activity.mBtnVote.setText("点击投票");
				activity.mBtnVote.setBackgroundResource(R.drawable.bg_btn_addvote);
			} else {
				activity.mTimeText.setText("投票已结束");
				activity.mBtnVote.setText("投票已结束");
				// The button keeps the same background in both branches; only its text shows
				// whether voting is still open.
				activity.mBtnVote.setBackgroundResource(R.drawable.bg_btn_addvote);
			}
			super.handleMessage(msg);
		}
	}
