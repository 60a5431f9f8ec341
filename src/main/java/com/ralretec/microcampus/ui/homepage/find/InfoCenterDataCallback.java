/*
 * Handles one message centre page for FindInfoCenterActivity. onHandleResponse decodes and parses
 * the reply into a FindItem list, and onSuccess merges it into activity.infos according to
 * activity.requestState. The merged list is saved to CacheManager and shown through setViewShow.
 * Refresh is ended on both success and failure, but results are used only while
 * activity.isHandlerResult is true.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the message centre (Base64 JSON list): the first load replaces the list, an update
 * (requestState 1) goes on top, a further page (2) at the end. The first ten are cached.
 */
class InfoCenterDataCallback extends RequestCallback {

	final FindInfoCenterActivity activity;

	InfoCenterDataCallback(FindInfoCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		if (TextUtils.isEmpty(result)) {
			// An empty reply becomes an empty list rather than null, so onSuccess can call isEmpty
			// without a null check.
			return new ArrayList<FindItem>();
		}
		return JSON.parseArray(ResponseDecoder.decode(result), FindItem.class);
	}

	@Override
	protected void onSuccess(Object result) {
		activity.onRefreshComplete();
		if (!activity.isHandlerResult) {
			return;
		}
		List<FindItem> page = (List<FindItem>) result;
		if (page.isEmpty()) {
			// An empty page shows a toast and leaves infos unchanged. The wording depends on
			// whether requestState is 2.
			ToastManager.getInstance().showToast(activity, activity.requestState == 2 ? "没有更多数据" : "没有更新数据");
			return;
		}
		// A new list is built instead of editing activity.infos. With infos [a, b] and page [c],
		// state 1 gives [c, a, b], state 2 gives [a, b, c], and any other state gives [c].
		List<FindItem> infos = new ArrayList<FindItem>();
		if (activity.requestState == 1) {
			infos.addAll(page);
			infos.addAll(activity.infos);
		} else if (activity.requestState == 2) {
			infos.addAll(activity.infos);
			infos.addAll(page);
		} else {
			infos.addAll(page);
		}
		activity.infos = infos;
		// Only the first ten items are cached. A merged list of 25 stores items 0 to 9, and a list
		// of 6 stores all six.
		CacheManager.getInstance().setExternalInformation("find_info_center_data",
				JSON.toJSONString(infos.size() > 10 ? infos.subList(0, 10) : infos));
		activity.setViewShow();
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.onRefreshComplete();
		if (activity.isHandlerResult) {
			error.showError();
		}
	}
}
