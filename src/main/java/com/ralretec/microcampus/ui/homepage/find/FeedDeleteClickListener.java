package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.network.RequestParams;

/**
 * Asks the server to delete one of the user's own posts (action 40); the post leaves the list
 * when the server confirms.
 */
class FeedDeleteClickListener implements View.OnClickListener {

	final FeedAdapter adapter;
	private final long infoId;

	FeedDeleteClickListener(FeedAdapter adapter, long infoId) {
		this.adapter = adapter;
		this.infoId = infoId;
	}

	@Override
	public void onClick(View v) {
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onDeleteStart();
		}
		RequestParams params = new RequestParams();
		params.getExtra().put("action", "40");
		params.getExtra().put("shareId", String.valueOf(infoId));
		new FindRequest().getUserFindList(params, new FeedDeleteCallback(adapter, infoId));
	}
}
