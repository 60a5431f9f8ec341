package com.ralretec.microcampus.ui.homepage.more;

import com.d.a.a_2;

class ShowAnimListener implements a_2.a_3 {
	final HomeAddMenu owner;

	ShowAnimListener(HomeAddMenu owner) {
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
		// One Animation instance is shared by all items. The fourth item is included only when
		// present.
		owner.firstItem.startAnimation(owner.bottomInAnim);
		owner.secondItem.startAnimation(owner.bottomInAnim);
		owner.thirdItem.startAnimation(owner.bottomInAnim);
		if (owner.fourthItem != null) {
			owner.fourthItem.startAnimation(owner.bottomInAnim);
		}
	}
}
