/*
 * Handles the report confirmation dialog. Confirm sends the ShareDialog's shareId as "toId"
 * through FindFollowRequest.requestFollow with a ReportCallback, while cancel only closes the
 * share popup.
 */
package com.ralretec.microcampus.ui.homepage.more;

import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.homepage.find.FindFollowRequest;
import com.ralretec.microcampus.view.ConfirmDialog;

class ReportDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final ShareDialog owner;
	
	ReportDialogListener(ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		RequestParams params = new RequestParams();
		params.getExtra().put("toId", String.valueOf(owner.shareId));
		new FindFollowRequest().requestFollow(params, new ReportCallback(this));
		// Dismisses right after making the request call; the toast about the result comes later
		// from ReportCallback.
		owner.dismiss();
	}

	@Override
	public void onCancel() {
		owner.dismiss();
	}
}
