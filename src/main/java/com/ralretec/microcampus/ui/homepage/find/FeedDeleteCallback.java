/*
 * Handles the answer to a post delete request: only the response's result extra reaches onSuccess,
 * which ends the delete listener's wait and removes the post from the adapter only on a confirmed
 * result. onFailure also ends the wait and shows a failure toast, without touching the list.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

class FeedDeleteCallback extends RequestCallback {

	final FeedAdapter adapter;
	private final long infoId;

	FeedDeleteCallback(FeedAdapter adapter, long infoId) {
		this.adapter = adapter;
		this.infoId = infoId;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		// Whatever the result extra holds is passed to onSuccess as it is, including null.
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object result) {
		// The listener is told first in both outcomes, so a wait started by the click listener
		// ends even when deletion fails.
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onDeleteFinish();
		}
		// The server answers "1" when the post was deleted.
		if ("1".equals(result)) {
			adapter.removeInfo(infoId);
			ToastManager.getInstance().showToast(adapter.context, "删除成功");
		} else {
			ToastManager.getInstance().showToast(adapter.context, "删除失败");
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onDeleteFinish();
		}
		ToastManager.getInstance().showToast(adapter.context, "操作失败");
	}
}
