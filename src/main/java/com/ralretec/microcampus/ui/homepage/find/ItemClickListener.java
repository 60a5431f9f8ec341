package com.ralretec.microcampus.ui.homepage.find;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.find.model.FindComment;

/**
 * A tap on a row of the message detail: on the comments tab it offers to reply to the comment
 * (and to delete it when it is the user's own); on the praises tab it opens the praiser's page.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final FindInfoCenterDetailActivity activity;

	ItemClickListener(FindInfoCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof FindComment) {
			final FindComment comment = (FindComment) item;
			activity.replyTarget = comment;
			boolean mine = comment.getFindUser() != null && comment.getFindUser().getUserId() == activity.currentUserId;
			final int[] actions = mine ? new int[] { 2, 3 } : new int[] { 2 };
			String[] names = mine ? new String[] { "回复", "删除" } : new String[] { "回复" };
			new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.onItemAction(actions[which]);
				}
			}).show();
		} else if (item instanceof com.ralretec.microcampus.ui.homepage.find.model.FindPraise) {
			FindUtils.openPersonalHomePage(activity, ((com.ralretec.microcampus.ui.homepage.find.model.FindPraise) item).getFindUser());
		}
	}
}
