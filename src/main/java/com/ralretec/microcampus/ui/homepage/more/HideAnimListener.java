package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.d.a.a_2;

class HideAnimListener implements a_2.a_3 {
	final HomeAddMenu owner;
	
	HideAnimListener(HomeAddMenu owner) {
		this.owner = owner;
	}

	@Override
	public void a(a_2 animation) {
	}

	@Override
	public void b(a_2 animation) {
	}

	@Override
	public void c(a_2 animation) {
		// frontView may be null. The overlay goes INVISIBLE here, unlike the GONE used by
		// hideImmediately.
		if (owner.frontView != null) {
			owner.frontView.bringToFront();
		}
		owner.overlay.setVisibility(View.INVISIBLE);
	}
}
