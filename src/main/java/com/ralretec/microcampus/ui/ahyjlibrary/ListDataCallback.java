/*
 * Handles the item-list answer for LibraryListItemActivity. onHandleResponse keeps the message and
 * the next page number and decodes the result into items. onSuccess then hides both progress
 * indicators and either installs a new adapter or appends the items to the current one. It writes
 * the activity's adapter and pageNumber fields, and LoadMoreClickListener reads both for the next
 * request.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryItemJson;

import java.util.List;

/**
 * 栏目信息列表的应答：action "3" 换上第一页，"2" 接在后面；应答的 pageNumber 供下一次加载更多
 */
class ListDataCallback extends RequestCallback {
	private final LibraryListItemActivity activity;
	private final String action;
	private String message;
	private String pageNumber;

	ListDataCallback(LibraryListItemActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		// Kept for onSuccess, which shows it when no items came back, or shows "无数据" when it is
		// empty.
		message = response.getMessage();
		pageNumber = (String) response.getExtra().get("pageNumber");
		String result = (String) response.getExtra().get("result");
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		return JSON.parseArray(ResponseDecoder.decode(result), LibraryItemJson.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		activity.loadMoreProgress.setVisibility(View.GONE);
		List<LibraryItemJson> items = (List<LibraryItemJson>) result;
		if (items == null || items.isEmpty()) {
			ToastManager.getInstance().showToast(activity, TextUtils.isEmpty(message) ? "无数据" : message);
			return;
		}
		// Set only when items arrived, so an empty answer keeps the previous page number and a
		// later load-more asks for the same page again.
		activity.pageNumber = pageNumber;
		// A null adapter forces a new one even for action "2", so appending never meets a missing
		// adapter.
		if ("3".equals(action) || activity.adapter == null) {
			activity.adapter = new LibraryListAdapter(activity, items);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.addData(items);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgressDialog();
		activity.loadMoreProgress.setVisibility(View.GONE);
		error.showError();
	}
}
