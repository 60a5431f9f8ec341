/*
 * Package-private subclass of GenderSelector whose GenderListener interface adds nothing to
 * GenderSelector.GenderChangeListener.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.content.Context;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.GenderSelector;

/**
 * 编辑资料页的性别选择弹窗，选定后交给 GenderListener
 */
class GenderDialog extends GenderSelector {

	interface GenderListener extends GenderSelector.GenderChangeListener {
	}

	GenderDialog(Context context) {
		super(context);
	}
}
