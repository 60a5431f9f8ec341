/*
 * Guards the vote button. The activity's doCommitVote runs only if isVoted is 0, the deadline is
 * still in the future and the adapter's selection map holds at least one option. Each failed check
 * shows its own toast and submits nothing.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

import java.util.Calendar;
import java.util.Date;

class VoteClickListener implements View.OnClickListener {
        final FindVoteInfoDetailsActivity activity;
       VoteClickListener(FindVoteInfoDetailsActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            if (activity.mVoteInfo.getIsVoted() == 0) {
                Calendar aCalendar = Calendar.getInstance();
                Date date = aCalendar.getTime();
                long millisecondsLeft = activity.mVoteInfo.getDeadLine() - date.getTime();
                // A deadline equal to now counts as ended, which matches the countdown handler
                // treating only a positive remainder as open.
                if (millisecondsLeft <= 0) {
                    ToastUtil.getInstance().showToast(activity, "投票已结束!");
                } else {
                    // An empty selection map means no option is checked, so nothing is sent.
                    if (activity.mVoteAdapter.getVoteMap().size() == 0) {
                        ToastUtil.getInstance().showToast(activity,"投票选项不能为空!");
                    } else {
                        activity.doCommitVote();
                    }
                }
            } else {
                ToastUtil.getInstance().showToast(activity,"你已经投过票了，不能重复投票");
            }
        }
    }
