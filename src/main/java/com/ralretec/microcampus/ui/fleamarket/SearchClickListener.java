/*
 * Starts a search from the search field, or toasts a prompt when the field is blank.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class SearchClickListener implements View.OnClickListener {
	final FleaMarketSearchActivity activity;
	SearchClickListener(FleaMarketSearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// keyWord is assigned before the blank check, so an empty attempt still overwrites the
		// previous keyword. A non-blank one calls getNewInfos(true).
		activity.keyWord = activity.searchEdit.getText().toString().trim();
		if (activity.keyWord.isEmpty()) {
			ToastUtil.getInstance().showToast(activity, "请输入关键字");
			return;
		} else {
			activity.getNewInfos(true);
		}
	}
}
