/*
 * Starts a keyword search from the activity's text field: an empty field only shows a toast,
 * otherwise isDoSearch is set, which stops the search callback from caching results, and new label
 * data is requested.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class SearchClickListener implements View.OnClickListener {

	final SelectLabelActivity activity;

	SearchClickListener(SelectLabelActivity selectlabelactivity) {
		activity = selectlabelactivity;
	}

	@Override
	public void onClick(View view) {
		activity.keyWord = activity.mEditText.getText().toString();
		if (TextUtils.isEmpty(activity.keyWord)) {
			ToastUtil.getInstance().showToast(activity, "请输入关键字");
		} else {
			activity.isDoSearch = true;
			activity.getNewLabelData(true);
		}
	}
}
