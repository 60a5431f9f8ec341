/*
 * Single callback receiving the displacement of one move step.
 */
package com.ralretec.microcampus.view.gestureimage;

public interface MoveAnimationListener {

	void onMove(float dx, float dy);
}
