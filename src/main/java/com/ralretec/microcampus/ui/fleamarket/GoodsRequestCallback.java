/*
 * Applies a goods-list reply to the flea-market fragment's grid. onHandleResponse keeps the
 * "result" JSON string and the server message, and onSuccess parses that string into
 * FleaMarketItem objects with fastjson. The offset given at construction picks the mode. Offset 0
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

class GoodsRequestCallback extends RequestCallback {
	String message = "";
	/**
	 * Only compared with zero. A negative value takes the first-page branch when items arrive, but
	 * leaves the views untouched when none do.
	 */
	private final long offset;
	final FleaMarketFragment fragment;

	GoodsRequestCallback(FleaMarketFragment fragment, long offset) {
		this.fragment = fragment;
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
		// Refresh stops before the isHandlerResult check, so the spinner ends even when the reply
		// is ignored.
		fragment.refreshComplete();
		if (fragment.isHandlerResult) {
			String result = (String) data;
			if (!TextUtils.isEmpty(result)) {
				List<FleaMarketItem> list = JSON.parseArray(result,
						FleaMarketItem.class);
				if (list != null && list.size() > 0) {
					if (offset > 0) {
						fragment.mAdapter.addMoreData(list);
					} else {
						fragment.mAdapter.addNewData(list);
						// A first page of 10 or more items switches the grid to BOTH mode, so a
						// pull from the end reaches getMoreInfos through RefreshListener. With 9
						// items the mode is left as it was.
						if (fragment.mAdapter.getCount() >= 10) {
							fragment.mGridView
									.setMode(PullToRefreshBase.Mode.BOTH);
						}
						fragment.noGoodsTv.setVisibility(View.GONE);
						fragment.mGridView.setVisibility(View.VISIBLE);
					}
				} else {
					// An empty list shows the no-goods text only for a first page, so later pages
					// keep the items already shown. In both cases the server message is toasted.
					if (offset == 0) {
						fragment.noGoodsTv.setVisibility(View.VISIBLE);
						fragment.mGridView.setVisibility(View.GONE);
					}
					ToastUtil.getInstance().showToast(fragment.getActivity(), message);
				}
			} else {
				if (offset == 0) {
					fragment.noGoodsTv.setVisibility(View.VISIBLE);
					fragment.mGridView.setVisibility(View.GONE);
				}
				ToastUtil.getInstance().showToast(fragment.getActivity(), message);
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		// Refresh also stops on failure. The error is shown only while isHandlerResult is set.
		fragment.refreshComplete();
		if (fragment.isHandlerResult) {
			error.showError();
		}
	}

}
