/*
 * Parses the label list reply for AddLabelActivity. onSuccess stores the list in labelData and,
 * when it is not empty, draws it through AddLabelActivity.accessShowHotLabels. The progress dialog
 * is always dismissed, but results and errors are used only while activity.isHandlerResult is
 * true.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.List;

/**
 * The hot labels (action 16) for AddLabelActivity: kept as the searchable labels and shown as rows.
 */
class HotLabelCallback extends RequestCallback {

	final AddLabelActivity activity;

	HotLabelCallback(AddLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		return TextUtils.isEmpty(result) ? null : JSON.parseArray(result, Label.class);
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		// The dialog is dismissed before this check, so an ignored or empty result still does not
		// leave it open.
		if (!activity.isHandlerResult || result == null) {
			return;
		}
		List<Label> labels = (List<Label>) result;
		// The list is stored even when empty. Rows are drawn only when it has at least one label.
		activity.labelData.setLabels(labels);
		if (labels.size() > 0) {
			AddLabelActivity.accessShowHotLabels(activity, labels);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgressDialog();
		// Errors are shown only while the activity still wants results.
		if (activity.isHandlerResult) {
			error.showError();
		}
	}
}
