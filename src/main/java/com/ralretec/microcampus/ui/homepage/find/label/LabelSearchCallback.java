/*
 * Handles the label list request for SelectLabelActivity, reading the result extra as a JSON
 * string and parsing it into Labels. The refresh flag chooses the path: true appends through
 * addMoreData, while false replaces through addNewData, shows the bottom refresh view and, outside
 * a keyword search, caches the list. Nothing is applied when the activity's isHandlerResult is
 * false.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.text.TextUtils;

import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;
import java.util.List;

class LabelSearchCallback extends RequestCallback {

	private final boolean refresh;
	final SelectLabelActivity activity;

	LabelSearchCallback(SelectLabelActivity selectlabelactivity, boolean flag) {
		activity = selectlabelactivity;
		refresh = flag;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object obj) {
		super.onSuccess(obj);
		activity.dismissProgressDialog();
		// This check comes after the progress dialog is dismissed, so the dialog closes even when
		// the result is dropped.
		if (!activity.isHandlerResult) {
			return;
		}
		String s = (String) obj;
		List list = TextUtils.isEmpty(s) ? null : com.alibaba.fastjson.JSON.parseArray(s, Label.class);
		// An empty first page clears the current list; an empty further page leaves it untouched.
		if (list == null || list.size() <= 0) {
			if (!refresh) {
				activity.mAdapter.addNewData(new ArrayList<Label>());
				activity.removeRefreshFooterView();
			}
			return;
		}
		if (refresh == true) {
			activity.mAdapter.addMoreData(list);
		} else {
			if (!activity.isDoSearch) {
				LabelHelper.saveLabelData(com.alibaba.fastjson.JSON
						.toJSONString(list));
			}
			activity.mAdapter.addNewData(list);
			activity.setBottomRefreshViewShow();
		}
	}

	@Override
	protected void onFailure(RequestError requestError) {
		activity.dismissProgressDialog();
		// Errors are shown only while the activity still wants results.
		if (activity.isHandlerResult) {
			requestError.showError();
		}
	}
}
