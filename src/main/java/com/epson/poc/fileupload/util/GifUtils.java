package com.epson.poc.fileupload.util;

import com.epson.poc.fileupload.api.GifDecoder;
import com.epson.poc.fileupload.utils.gif.GifFrame;

import java.io.InputStream;

/**
 * Decodes a GIF into the frames of the scan screen, through {@link GifDecoder}.
 */
public class GifUtils {

	public static GifFrame[] getGif(InputStream in) {
		com.epson.poc.fileupload.util.gif.GifFrame[] decoded = GifDecoder.getGif(in);
		GifFrame[] frames = new GifFrame[decoded.length];
		for (int i = 0; i < decoded.length; i++) {
			frames[i] = new GifFrame(decoded[i].image, decoded[i].delay);
		}
		return frames;
	}
}
