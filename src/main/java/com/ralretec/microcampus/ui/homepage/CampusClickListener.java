/*
 * Passes each click on its view to FragmentCampus.initActionBar, together with the clicked view.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class CampusClickListener implements View.OnClickListener {

	final FragmentCampus campus;

	CampusClickListener(FragmentCampus campus) {
		this.campus = campus;
	}

	@Override
	public void onClick(View arg0) {
		campus.initActionBar(arg0);
	}

}
