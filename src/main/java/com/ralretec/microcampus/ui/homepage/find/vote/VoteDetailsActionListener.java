/*
 * Dismiss callback for the vote detail screen: each time onDismissed fires, it calls
 * switchCommentLayout(1) on the activity.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class VoteDetailsActionListener implements DismissCallback {
        final FindVoteInfoDetailsActivity activity;

       VoteDetailsActionListener(FindVoteInfoDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismissed() {
            activity.switchCommentLayout(1);
        }
    }
