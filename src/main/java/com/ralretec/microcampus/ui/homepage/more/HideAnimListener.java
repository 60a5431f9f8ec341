/*
 * Animator listener that, when an animation ends, puts the menu's front view back on top and hides
 * the overlay; the other callbacks do nothing.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HideAnimListener implements Animator.AnimatorListener {
	final HomeAddMenu owner;
	
	HideAnimListener(HomeAddMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (owner.frontView != null) {
			owner.frontView.bringToFront();
		}
		// INVISIBLE keeps the overlay's layout space, unlike the GONE used by hideImmediately.
		owner.overlay.setVisibility(View.INVISIBLE);
	}
}
