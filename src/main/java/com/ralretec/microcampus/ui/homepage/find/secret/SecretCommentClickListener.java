/*
 * Handles a row's more icon. It creates the adapter's shared operation popup on first use and
 * places it once at the adapter's anchor and container, then points it at this post and its author
 * and notifies the adapter's optional listener.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.common.IconClickListener;

class SecretCommentClickListener implements IconClickListener {
	
	final SecretAdapter adapter;
	private final SecretInfo secret;
	
	SecretCommentClickListener(SecretAdapter adapter, SecretInfo secret) {
		this.adapter = adapter;
		this.secret = secret;
	}

	@Override
	public void onClick() {
		if (adapter.operationPopup == null) {
			adapter.operationPopup = new OperationPopup(adapter.context, adapter.host);
			adapter.operationPopup.showAt(adapter.anchorView, adapter.container);
		}
		
		adapter.operationPopup.showFor(secret, secret.getUserId());
		if (adapter.listener != null) {
			adapter.listener.onSettingMyBg();
		}
	}
	
}
