/*
 * Each message this handler receives makes the detail activity refresh its deadline display; what
 * the message contains is ignored.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.os.Handler;
import android.os.Message;

class DeadLineHandler extends Handler{
	
	final FleaMarketDetailActivity activity;
	
	DeadLineHandler(FleaMarketDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.setDeadLine();
		super.handleMessage(msg);
	}
	
}
