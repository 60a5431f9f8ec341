/*
 * Callbacks for each zoom step's scale and focus, and for completion.
 */
package com.ralretec.microcampus.view.gestureimage;

public interface ZoomAnimationListener {

	void onComplete();

	void onZoom(float scaleFactor, float focusX, float focusY);
}
