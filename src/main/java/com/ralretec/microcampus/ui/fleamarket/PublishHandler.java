/*
 * Handler that, on any message, strips newlines from the activity's content string and stores the
 * result back in content. It then shows that text in the goods name field.
 */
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
		activity.content = activity.content.replaceAll("\n", "");
		activity.goodsNameEdit.setText(activity.content);
		// Moves the cursor to the end of the text; empty text skips setSelection.
		if (activity.content.length() > 0) {
			activity.goodsNameEdit.setSelection(activity.content.length());
		}
	}
}
