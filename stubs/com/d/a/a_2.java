// Stand-in for NineOldAndroids' com.nineoldandroids.animation.Animator under its second obfuscated name
// com.d.a.a_2 (nested a_3 = Animator.AnimatorListener with a = onAnimationStart, b = onAnimationCancel,
// c = onAnimationEnd): hands on to android.animation.Animator.
package com.d.a;

import android.animation.Animator;
import android.animation.TimeInterpolator;

public abstract class a_2 {

	public interface a_3 {
		/** onAnimationStart */
		void a(a_2 animation);

		/** onAnimationCancel */
		void b(a_2 animation);

		/** onAnimationEnd */
		void c(a_2 animation);
	}

	final Animator animator;

	a_2(Animator animator) {
		this.animator = animator;
	}

	/** start() */
	public void a() {
		animator.start();
	}

	/** addListener(listener) */
	public void a(final a_3 listener) {
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.a(a_2.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.c(a_2.this);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				listener.b(a_2.this);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	public a_2 setDuration(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public void setInterpolator(TimeInterpolator value) {
		animator.setInterpolator(value);
	}
}
