/*
 * Defers a call to setImageRotateBitmapResetBase on the given image view. The bitmap and reset
 * flag are captured when the runnable is built, so it can be posted and run later.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import com.ralretec.microcampus.view.RotateBitmap;

class RotateBitmapResetRunnable implements Runnable {
    final ImageViewTouchBase imageView;
    private final RotateBitmap bitmap;
    private final boolean reset;


   RotateBitmapResetRunnable(ImageViewTouchBase ivtb, RotateBitmap bitmap, boolean resetSupp) {
        this.imageView=ivtb;
        this.bitmap = bitmap;
        this.reset = resetSupp;
    }

    @Override
	public void run() {
        this.imageView.setImageRotateBitmapResetBase(this.bitmap, this.reset);
    }
}
