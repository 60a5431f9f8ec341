/*
 * Supplies the add icon for the Find page's action bar; a tap opens the more menu of the host
 * activity, which the cast requires to be a MainTabActivity.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

class FindActionBarListener implements ActionBar.ActionBarItemListener {

	final FindFragment host;
	FindActionBarListener(FindFragment host) {
		this.host=host;
	}
	@Override
	public void onActionClick(View arg0) {
		((MainTabActivity)(host.getActivity())).showMoreMenu();
	}

	@Override
	public int getDrawable() {
		return R.drawable.actionbar_add;
	}

}
