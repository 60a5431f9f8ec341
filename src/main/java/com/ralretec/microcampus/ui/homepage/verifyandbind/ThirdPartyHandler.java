/*
 * Applies Sina Weibo results to VerifyBindActivity, choosing by msg.arg1. A value of 1 refreshes
 * the third-party binding from the Platform in msg.obj, and 4 sets the Sina icon to the drawable
 * id in msg.arg2. Any other value is ignored.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

class ThirdPartyHandler extends Handler {

	final VerifyBindActivity activity;

	ThirdPartyHandler(VerifyBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Platform p = (Platform) msg.obj;
		switch (msg.arg1) {
		case 1: { // 成功
			this.activity.setThirdPartResource(p);
		}
			break;
		case 4: {
			if(this.activity.mSinaIv != null){
				if(msg != null){
					this.activity.mSinaIv.setImageResource(msg.arg2);
				}
			}
		}
			break;
		}
	}
}
