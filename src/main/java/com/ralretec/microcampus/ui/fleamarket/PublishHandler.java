package com.ralretec.microcampus.ui.fleamarket;

import android.os.Handler;
import android.os.Message;

class PublishHandler extends Handler {
	final PublishFleaMarketActivity activity;
	PublishHandler(PublishFleaMarketActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Newlines are stripped from the goods name. The cursor then moves to the end, and this is
		// skipped for empty text.
		activity.currentText = activity.currentText.replaceAll("\n", "");
		activity.goodsNameEdit.setText(activity.currentText);
		if (activity.currentText.length() > 0) {
			activity.goodsNameEdit.setSelection(activity.currentText.length());
		}
	}
}
