/*
 * Handles the reply to FindFragment's home-data request. The raw result string is logged and
 * passed through. On success it is parsed into CircleHomeData, stored on the fragment and used to
 * refresh the new-content dots. Pull-to-refresh is ended on both success and failure.
 */
package com.ralretec.microcampus.ui.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.CircleHomeData;

class CircleHomeCallback extends RequestCallback {

	final FindFragment fragment;
	CircleHomeCallback(FindFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String findData = (String) response.getExtra().get("result");
		LogUtil.info("circleHome:", findData);
		return findData;
	}

	@Override
	protected void onSuccess(Object data) {
		fragment.refreshComplete();
		String findData = (String) data;
		
		// An empty result leaves the previous findData and the dots unchanged.
		if (!TextUtils.isEmpty(findData)) {
			fragment.findData = JSON.parseObject(findData, CircleHomeData.class);
			fragment.refreshDots();
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		fragment.refreshComplete();
	}

}
