package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.text.TextUtils;

import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.TaskItem;

import java.util.List;

/**
 * 功能描述：加载积分任务列表的回调函数
 * 
 */
class IntegralDetailListCallback extends RequestCallback {
	final IntegralDetailActivity activity;
	/**
	 * An offset of 0 replaces the list with the first page. A positive offset appends.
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
		// onLoadComplete runs even when progressActive is false, so the loading state always ends.
		activity.onLoadComplete();
		if (activity.progressActive) {
			requestError.showError();
		}
	}

	@Override
	protected void onSuccess(Object object) {
		activity.onLoadComplete();
		if (activity.progressActive) {
			String result = (String) object;
			if (!TextUtils.isEmpty(result)) {
				List<TaskItem> taskList = com.alibaba.fastjson.JSON.parseArray(result, TaskItem.class);
				// An empty list or an empty result shows the server message, or 暂无数据, and leaves
				// the adapter data unchanged.
				if (taskList != null && taskList.size() > 0) {
					if (offset > 0) {
						activity.adapter.addDatas(taskList);
					} else {
						activity.adapter.setDatas(taskList);
						// A first page of 10 or more items enables load more, and fewer disables
						// it. Pull labels are refreshed only for the first page.
						if (activity.adapter.getCount() >= 10) {
							activity.enableLoadMore();
						} else {
							activity.disableLoadMore();
						}
						activity.configurePullLabels();
					}
				} else {
					ToastUtil.getInstance().show(activity,TextUtils.isEmpty(message)?"暂无数据":message);
				}
			} else {
				ToastUtil.getInstance().show(activity,TextUtils.isEmpty(message)?"暂无数据":message);
			}
		}
	}
}
