/*
 * Fills IntegralDetailActivity's points detail list one page at a time. onHandleResponse logs the
 * "result" JSON string and keeps the server message. onSuccess ends the refresh and, while
 * isHandlerResult holds, parses the string into PointDetailDTO items. The offset fixed at
 * construction picks the path: above 0 appends a further page, and 0 replaces the list and resets
 * the footer. A missing result or an empty list shows the server message, or "暂无数据" when the
 * message is empty.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.text.TextUtils;

import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDetailDTO;

import java.util.List;

/**
 * 功能描述：加载积分任务列表的回调函数
 * 
 */
class IntegralDetailListCallback extends RequestCallback {
	final IntegralDetailActivity activity;
	/**
	 * Fixed per request, so a callback built with offset 0 always treats its reply as the first
	 * page.
	 */
	private final long offset;

	IntegralDetailListCallback(IntegralDetailActivity integralDetailActivity, long offset) {
		this.activity = integralDetailActivity;
		this.offset = offset;
	}

	private String message = "";

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		LogUtil.log("integralDetailData:", result);
		message = response.getMessage();
		return result;
	}

	@Override
	protected void onFailure(RequestError requestError) {
		// refreshComplete runs even when isHandlerResult is false, so the loading state always ends.
		activity.refreshComplete();
		if (activity.isHandlerResult) {
			requestError.showError();
		}
	}

	@Override
	protected void onSuccess(Object object) {
		activity.refreshComplete();
		if (activity.isHandlerResult) {
			String result = (String) object;
			if (!TextUtils.isEmpty(result)) {
				List<PointDetailDTO> taskList = com.alibaba.fastjson.JSON.parseArray(result, PointDetailDTO.class);
				if (taskList != null && taskList.size() > 0) {
					if (offset > 0) {
						activity.mAdapter.addMoreDatas(taskList);
					} else {
						activity.mAdapter.addNewDatas(taskList);
						// A first page of 10 or more items enables load more, and fewer disables
						// it. The bottom refresh view is hidden only for the first page.
						if (activity.mAdapter.getCount() >= 10) {
							activity.addRefreshFooterView();
						} else {
							activity.removeRefreshFooterView();
						}
						activity.hideBottomRefreshView();
					}
				} else {
					// On a load-more request an empty page keeps the rows already shown and only
					// shows the toast.
					ToastUtil.getInstance().show(activity,TextUtils.isEmpty(message)?"暂无数据":message);
				}
			} else {
				ToastUtil.getInstance().show(activity,TextUtils.isEmpty(message)?"暂无数据":message);
			}
		}
	}
}
