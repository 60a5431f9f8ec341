package com.ralretec.microcampus.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom menu offering "设为我的背景" on someone's homepage: the set-background choice of
 * ChoosePopupHelper, under the names PersonalHomePageActivity uses.
 */
public class SettingBgDialog extends ChoosePopupHelper {

	public interface SettingMyBgInterface {
		void onSetBackground();
	}

	public SettingBgDialog(Context context) {
		super(context);
	}

	public void setSettingMyBgInterface(final SettingMyBgInterface listener) {
		super.setSettingMyBgInterface(new ChoosePopupHelper.SettingMyBgInterface() {
			@Override
			public void onSettingMyBg() {
				listener.onSetBackground();
			}
		});
	}

	/**
	 * status is the ChoosePopupHelper status; SETTING_MY_BG (5) shows the set-background button.
	 */
	public void setup(View parent, LinearLayout shadow, int status) {
		initFindCommentPopup(parent, shadow, status);
	}

	public void show() {
		choosePopupShow();
	}
}
