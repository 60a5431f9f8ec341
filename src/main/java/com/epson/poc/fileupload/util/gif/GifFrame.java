package com.epson.poc.fileupload.util.gif;

import android.graphics.Bitmap;

/**
 * One frame of a decoded GIF: its image and how long it shows, in milliseconds.
 */
public class GifFrame {

	public Bitmap image;
	public int delay;

	public GifFrame(Bitmap image, int delay) {
		this.image = image;
		this.delay = delay;
	}
}
