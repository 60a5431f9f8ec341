/*
 * Listener on HomeAddMenu's second-item animator set. When that set finishes, it starts the shared
 * bottomInAnim view animation on each item, skipping the fourth when there is none.
 */
package com.ralretec.microcampus.ui.homepage.more;

import com.nineoldandroids.animation.Animator;

class ShowAnimListener implements Animator.AnimatorListener {
	final HomeAddMenu owner;

	ShowAnimListener(HomeAddMenu owner) {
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
		// One Animation instance is started on all items, so they share its timing.
		owner.firstItem.startAnimation(owner.bottomInAnim);
		owner.secondItem.startAnimation(owner.bottomInAnim);
		owner.thirdItem.startAnimation(owner.bottomInAnim);
		if (owner.fourthItem != null) {
			owner.fourthItem.startAnimation(owner.bottomInAnim);
		}
	}
}
