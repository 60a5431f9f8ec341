/*
 * Confirm callback for reporting from the share popup. On confirm it sends the popup's informId as
 * toId through FindFollowRequest.requestFollow, and ReportResponseHandler handles the reply.
 * Either button dismisses the popup.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.homepage.find.FindFollowRequest;
import com.ralretec.microcampus.view.ConfirmDialog.ConfirmDialogListener;

class ReportConfirmListener implements ConfirmDialogListener {
	/**
	 * ReportResponseHandler reads this popup's context to show its toasts.
	 */
	final SharePopup sharePopup;

	ReportConfirmListener(SharePopup sharePopup) {
		this.sharePopup = sharePopup;
	}

	@Override
	public void onConfirm() {
		RequestParams params = new RequestParams();
		// The id is read when the user confirms, so the value last passed to setInformId is the
		// one reported.
		params.getExtra().put("toId", String.valueOf(this.sharePopup.informId));
		new FindFollowRequest().requestFollow(params, new ReportResponseHandler(this));
		this.sharePopup.dismiss();
	}
	
	@Override
	public void onCancel() {
		this.sharePopup.dismiss();
	}
}
