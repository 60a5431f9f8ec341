// Stand-in for NineOldAndroids' com.nineoldandroids.animation.ObjectAnimator under its obfuscated name
// com.nineoldandroids.a.j: hands on to android.animation.ObjectAnimator.
package com.nineoldandroids.a;

import android.animation.ObjectAnimator;

public class j extends a_2 {

	private j(ObjectAnimator animator) {
		super(animator);
	}

	/** ofFloat(target, propertyName, values) */
	public static j a(Object target, String propertyName, float... values) {
		return new j(ObjectAnimator.ofFloat(target, propertyName, values));
	}

	/** reverse() */
	public void f() {
		((ObjectAnimator) animator).reverse();
	}
}
