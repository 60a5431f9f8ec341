package com.ralretec.microcampus.ui.homepage;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.more.HomeAddMenu;

/**
 * 更多按钮点击监听
 */
class MainTabMoreClickListener implements View.OnClickListener {

	final MainTabActivity activity;

	MainTabMoreClickListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.moreMenu = new HomeAddMenu(activity, activity.writeLayout, activity.addButtons, activity.footerLayout, activity.cancelButton);
		activity.moreMenu.show();
	}

}
