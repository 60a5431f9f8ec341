/*
 * Passes each click on its view to FragmentCampus.initActionBar with the clicked view, exactly as
 * CampusClickListener does.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class CampusViewClickListener implements android.view.View.OnClickListener {

	final FragmentCampus campus;

	CampusViewClickListener(FragmentCampus campus) {
		this.campus = campus;
	}

	@Override
	public void onClick(View arg0) {
		campus.initActionBar(arg0);
	}

}
