/*
 * Receives touch points, position changes and scale changes from an image view.
 */
package com.ralretec.microcampus.view.gestureimage;

public interface GestureImageViewListener {

	void onTouch(float x, float y);
	
	void onPosition(float x, float y);
	
	void onScale(float scale);
}
