/*
 * Handles the walk-mate request. It stores the distance extra on the activity and parses the
 * result JSON array into WalkMateUser objects. Those users are pinned as map markers. The progress
 * indicator is dismissed on both success and failure.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.wisdomorientation.model.WalkMateUser;

import java.util.List;

class WalkMateResponseHandler extends RequestCallback {
	
	final WalkMateActivity activity;
	
	WalkMateResponseHandler(WalkMateActivity wmActivity) {
		activity = wmActivity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		activity.lastDistance = (String) response.getExtra().get("distance");
		String result = (String) response.getExtra().get("result");
		// A missing or empty result becomes an empty string, which onSuccess treats as no users to
		// pin.
		if (TextUtils.isEmpty(result)) {
			return "";
		} 
		
		return result;
	}

	@Override
	protected void onSuccess(Object response) {
		// Progress is dismissed before parsing, so it closes even when the result is empty.
		activity.dismissProgress();
		String result = (String) response;
		if (!TextUtils.isEmpty(result)) {
			List<WalkMateUser> userList = JSON.parseArray(result, WalkMateUser.class);
			activity.pinMarkers(userList);
		}
		super.onSuccess(response);
	}
	
	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgress();
		super.onFailure(error);
	}
}
