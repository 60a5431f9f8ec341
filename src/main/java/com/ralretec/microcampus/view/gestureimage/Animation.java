package com.ralretec.microcampus.view.gestureimage;

/**
 * Animates a {@link GestureImageView}.
 *
 */
public interface Animation {

	/**
	 * FlingAnimation reads timeDelta as milliseconds and returns true to keep running.
	 */
	boolean update(GestureImageView view, long timeDelta);
}
