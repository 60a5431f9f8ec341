/*
 * Animates a zoom linearly over time. It re-posts itself on the view's handler until the elapsed
 * time since start_time reaches duration.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

class ZoomAnimationRunnable implements Runnable {
    final ImageViewTouchBase imageView;
    private final float center_x;
    private final float center_y;
    private final long start_time;
    private final float duration;
    private final float start_scale;
    private final float scale_per_ms;

   ZoomAnimationRunnable(ImageViewTouchBase ivtb, float durationMs, long startTime, float startScale, float incrementPerMs, float centerX, float centerY) {
        this.imageView=ivtb;
        this.duration = durationMs;
        this.start_time = startTime;
        this.start_scale = startScale;
        this.scale_per_ms = incrementPerMs;
        this.center_x = centerX;
        this.center_y = centerY;
    }

    @Override
	public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at duration. E.g. start 1.0, 0.002 per ms and 300 ms duration: at
        // 150 ms the scale is 1.3, and from 300 ms on it stays at 1.6 and the loop stops.
        float currentMs = Math.min(this.duration, now - this.start_time);
        float newScale = this.start_scale + (this.scale_per_ms * currentMs);
        this.imageView.zoomTo(newScale, this.center_x, this.center_y);
        if (currentMs < this.duration) {
            this.imageView.handler.post(this);
        }
    }
}
