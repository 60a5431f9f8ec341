package com.ralretec.microcampus.service;

import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

/**
 * The answer to the polling service's unread find messages request: the number of unread
 * messages ("count") is kept in the cache as "find_unread_count".
 */
class FindUnreadResponseHandler extends RequestCallback {

	private static final String TAG = FindUnreadResponseHandler.class.getSimpleName();

	final PollingService service;

	FindUnreadResponseHandler(PollingService service) {
		this.service = service;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		Object count = response.getExtra().get("count");
		int unread = 0;
		if (count != null) {
			try {
				unread = Integer.parseInt(String.valueOf(count));
			} catch (NumberFormatException e) {
				LogUtil.debug(TAG, "unread count is no number: " + count);
			}
		}
		return unread;
	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		CacheManager.getInstance().setExternalStatus("find_unread_count", (Integer) result);
	}
}
