// Stand-in for NineOldAndroids' com.nineoldandroids.animation.ObjectAnimator under its second obfuscated name
// com.d.a.k: hands on to android.animation.ObjectAnimator.
package com.d.a;

import android.animation.ObjectAnimator;

public class k extends a_2 {

	private k(ObjectAnimator animator) {
		super(animator);
	}

	/** ofFloat(target, propertyName, values) */
	public static k a(Object target, String propertyName, float... values) {
		return new k(ObjectAnimator.ofFloat(target, propertyName, values));
	}

	/** reverse() */
	public void f() {
		((ObjectAnimator) animator).reverse();
	}
}
