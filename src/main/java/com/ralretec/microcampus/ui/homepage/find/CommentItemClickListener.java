/*
 * Handles a tap on a whole comment or praise row. For each of three detail activities, a request
 * type of 0 passes the row's comment to that activity's deleteOrReply, and any other type opens
 * the praising user's home page. If the context is none of these activities, the tap has no
 * effect.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.activity.ActivityInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;
import com.ralretec.microcampus.ui.homepage.find.vote.FindVoteInfoDetailsActivity;

class CommentItemClickListener implements View.OnClickListener {

	final CommentPraiseAdapter adapter;
	private final int position;

	CommentItemClickListener(CommentPraiseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.context instanceof CircleInfoDetailActivity){
			CircleInfoDetailActivity theActivity = (CircleInfoDetailActivity)adapter.context;
			// The branch follows the activity's request type, not the adapter's listType, so both
			// must name the same list for the position to index the right entries.
			if (theActivity.getRequestType() == 0) {
				theActivity.deleteOrReply(adapter.commentList.get(position));
			} else {
				FindPraise praise = adapter.praiseList.get(position);
				FindUtils.openPersonalHomePage(adapter.context, praise.getFindUser());
			}
		}else if(adapter.context instanceof FindVoteInfoDetailsActivity){
			FindVoteInfoDetailsActivity theActivity = (FindVoteInfoDetailsActivity)adapter.context;
			if (theActivity.getRequestType() == 0) {
				theActivity.deleteOrReply(adapter.commentList.get(position));
			} else {
				FindPraise praise = adapter.praiseList.get(position);
				FindUtils.openPersonalHomePage(adapter.context,
						praise.getFindUser());
			}
		}else if(adapter.context instanceof ActivityInfoDetailActivity){
			ActivityInfoDetailActivity theActivity = (ActivityInfoDetailActivity)adapter.context;
			if (theActivity.getRequestType() == 0) {
				theActivity.deleteOrReply(adapter.commentList.get(position));
			} else {
				FindPraise praise = adapter.praiseList.get(position);
				FindUtils.openPersonalHomePage(adapter.context,
						praise.getFindUser());
			}
		}
	}

}
