/*
 * Loads a page of mall goods into IntegralMallActivity and resets the stored exchange counts per
 * goods. onHandleResponse keeps the "result" string and the message. onSuccess ends the refresh
 * and, while isHandlerResult holds, parses the string into GoodsDTO items. Before the adapter gets
 * the items, it checks the time ExchangeCallback saved on a first successful exchange. If that
 * time does not fall on today, each listed goods' count is zeroed. An offset above 0 appends the
 * page, and 0 replaces the list.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.GoodsDTO;

import java.util.Date;
import java.util.List;

/**
 * 功能描述：加载积分商城list的回调函数
 * 
 */
class IntegralMallListCallback extends RequestCallback {
	final IntegralMallActivity activity;
	private final long offset;

	IntegralMallListCallback(IntegralMallActivity integralMallActivity, long offset) {
		this.activity = integralMallActivity;
		this.offset = offset;
	}

	private String message = "";

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		message = response.getMessage();
		return result;
	}

	@Override
	protected void onFailure(RequestError requestError) {
		// The error shows only while isHandlerResult, but loading always completes.
		if (activity.isHandlerResult) {
			requestError.showError();
		}
		activity.refreshComplete();
	}

	@Override
	protected void onSuccess(Object object) {
		activity.refreshComplete();
		if (activity.isHandlerResult) {
			String result = (String) object;
			if (!TextUtils.isEmpty(result)) {
				List<GoodsDTO> goodList = com.alibaba.fastjson.JSON.parseArray(result, GoodsDTO.class);
				long lotteryCreatTime = AppPreferences.getInstance().getLotteryCreatTime();
				// A 0 time means no exchange has been recorded, so the loop and its date check are
				// skipped.
				if (lotteryCreatTime > 0) {
					for (GoodsDTO goodItem : goodList) {
						//判断是否为同一天
						if (AppPreferences.getInstance().getLotteryCreatTime() > 0) {
							// For example, a time saved yesterday sets the count to 0 under each
							// goods id on this page. Goods on pages that are not loaded keep their
							// counts.
							if (!IntegralMallActivity.isTheSameDay(new Date(lotteryCreatTime), new Date())) {
								//次数置为0
								SharedPreferencesHelper.getInstance().setSharedPreferences(String.valueOf(goodItem.getId()),0);
							}
						}
					}
				}
				if (offset > 0) {
					activity.mAdapter.addMoreDatas(goodList);
				} else {
					activity.mAdapter.addNewDatas(goodList);
					// A first page of 10 or more goods adds the load-more footer, and a shorter
					// page removes it.
					if (activity.mAdapter.getCount() >= 10) {
						activity.addRefreshFooterView();
					} else {
						activity.removeRefreshFooterView();
					}
				}
			} else {
				// An empty result leaves the current list unchanged and shows only the server
				// message.
				ToastUtil.getInstance().show(activity,message);
			}
		}
		// The bottom refresh view is hidden after every success, even when isHandlerResult is false.
		activity.hideBottomRefreshView();
	}
}
