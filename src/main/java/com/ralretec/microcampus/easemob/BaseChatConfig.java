package com.ralretec.microcampus.easemob;

import android.content.Context;

/**
 * The default chat settings: no SDK roster, no debug logging, the app's main process.
 */
public class BaseChatConfig extends ChatModel {

	protected Context context;

	public BaseChatConfig(Context context) {
		this.context = context;
	}

	@Override
	public boolean getUseHXRoster() {
		return false;
	}

	@Override
	public boolean isDebugMode() {
		return false;
	}

	@Override
	public String getAppProcessName() {
		return context.getPackageName();
	}
}
