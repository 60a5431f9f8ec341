// Stand-in for NineOldAndroids' com.nineoldandroids.animation.Animator under its obfuscated name
// com.nineoldandroids.a.a_2 (nested a_3 = Animator.AnimatorListener): hands on to android.animation.Animator.
package com.nineoldandroids.a;

import android.animation.Animator;
import android.animation.TimeInterpolator;

public abstract class a_2 {

	public interface a_3 {
		void onAnimationStart(a_2 animation);

		void onAnimationEnd(a_2 animation);

		void onAnimationCancel(a_2 animation);

		void onAnimationRepeat(a_2 animation);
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
				listener.onAnimationStart(a_2.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd(a_2.this);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				listener.onAnimationCancel(a_2.this);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				listener.onAnimationRepeat(a_2.this);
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
