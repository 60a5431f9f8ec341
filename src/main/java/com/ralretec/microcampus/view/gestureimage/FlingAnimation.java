/*
 * Moves an image by a decaying velocity: each update scales the velocity by the elapsed seconds
 * into a displacement, reports it to the listener, then multiplies both velocities by factor (0.95
 * unless set).
 */
package com.ralretec.microcampus.view.gestureimage;

/**
 * Fling gesture animation. Moves by a decaying velocity until it falls below the threshold.
 */
public class FlingAnimation implements Animation {

	private float velocityX;
	private float velocityY;
	private float factor = 0.95f;
	private float threshold = 10.0f;
	private FlingAnimationListener listener;
	
	@Override
	public boolean update(GestureImageView view, long timeDelta) {
		float timeFactor = timeDelta / 1000.0f;

		float dx = velocityX * timeFactor;
		float dy = velocityY * timeFactor;
		
		velocityX *= factor;
		velocityY *= factor;
		
		// Ends once either axis falls to 10 or below: vx 500, vy 9 become 475 and 8.55, so it
		// stops after one frame, with onComplete following that frame's move.
		boolean finished = !(Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold);
		
		if( listener != null ) {
			listener.onMove(dx, dy);
			
			if( finished ) {
				listener.onComplete();
			}
		}
		
		return !finished;
	}
	
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
