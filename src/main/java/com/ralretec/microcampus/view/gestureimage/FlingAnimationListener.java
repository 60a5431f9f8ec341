/*
 * Callbacks for each fling frame's displacement and for the fling's end.
 */
package com.ralretec.microcampus.view.gestureimage;

public interface FlingAnimationListener {

	void onComplete();

	void onMove(float dx, float dy);
}
