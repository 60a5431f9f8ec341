/*
 * Applies a search reply to the search activity's grid, following the same steps as the
 * flea-market list callback. onHandleResponse keeps the "result" JSON string and the server
 * message, and onSuccess parses that string into FleaMarketItem objects with fastjson. Offset 0
 * marks a first page, which goes to addNewData and toggles the no-goods text. A positive offset
 * marks a further page, which goes to addMoreData.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;

import java.util.List;

class SearchRequestCallback extends RequestCallback {
	String message = "";
	private final long offset;
	final FleaMarketSearchActivity activity;

	SearchRequestCallback(FleaMarketSearchActivity activity, long offset) {
		this.activity = activity;
		this.offset = offset;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		message = response.getMessage();
		return result;
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);
		// refreshComplete runs before the isHandlerResult check, on success and on failure alike.
		activity.refreshComplete();
		if (activity.isHandlerResult) {
			String result = (String) data;
			if (!TextUtils.isEmpty(result)) {
				List<FleaMarketItem> list = JSON.parseArray(result,
						FleaMarketItem.class);
				if (list != null && list.size() > 0) {
					if (offset > 0) {
						activity.mAdapter.addMoreData(list);
					} else {
						activity.mAdapter.addNewData(list);
						// A first page of 10 or more items switches to BOTH mode, so an end pull
						// reaches getMoreInfos through SearchRefreshListener. With fewer items the
						// mode is left unchanged.
						if (activity.mAdapter.getCount() >= 10) {
							activity.mGridView
									.setMode(PullToRefreshBase.Mode.BOTH);
						}
						activity.noGoodsTv.setVisibility(View.GONE);
						activity.mGridView.setVisibility(View.VISIBLE);
					}
				} else {
					if (offset == 0) {
						activity.noGoodsTv.setVisibility(View.VISIBLE);
						activity.mGridView.setVisibility(View.GONE);
					}
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else {
				if (offset == 0) {
					// A missing or empty result on a first page builds a new adapter with null
					// data and sets it on the grid, dropping the previous search's items before
					// the no-goods text shows. An empty parsed list only toggles the views.
					activity.mAdapter = new FleaMarketAdapter(activity,
							null,activity.imageLoader,activity.options);
					activity.mGridView.setAdapter(activity.mAdapter);
					activity.noGoodsTv.setVisibility(View.VISIBLE);
					activity.mGridView.setVisibility(View.GONE);
				}
				ToastUtil.getInstance().showToast(activity, message);
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.refreshComplete();
		if (activity.isHandlerResult) {
			error.showError();
		}
	}

}
