// Stand-in for NineOldAndroids' com.nineoldandroids.animation.AnimatorSet under its obfuscated name
// com.nineoldandroids.a.c: hands on to android.animation.AnimatorSet.
package com.nineoldandroids.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;

public class c extends a_2 {

	private final ArrayList<a_2> children = new ArrayList<a_2>();

	public c() {
		super(new AnimatorSet());
	}

	/** playTogether(items) */
	public void a(a_2... items) {
		Animator[] animators = new Animator[items.length];
		for (int i = 0; i < items.length; i++) {
			animators[i] = items[i].animator;
			children.add(items[i]);
		}
		((AnimatorSet) animator).playTogether(animators);
	}

	public ArrayList<a_2> getChildAnimations() {
		return children;
	}
}
