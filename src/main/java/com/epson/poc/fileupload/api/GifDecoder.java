package com.epson.poc.fileupload.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.epson.poc.fileupload.util.gif.GifFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF into its frames. The frame delays are read from the GIF's graphic control
 * extensions; the frame images are rendered by {@link Movie}.
 */
public class GifDecoder {

	/** Delay of a frame whose GIF gives none, in milliseconds. */
	private static final int DEFAULT_DELAY = 100;

	/** Reads and closes the stream; answers an empty array when it holds no readable GIF. */
	public static GifFrame[] getGif(InputStream in) {
		byte[] data;
		try {
			data = readAll(in);
		} catch (IOException e) {
			e.printStackTrace();
			return new GifFrame[0];
		}
		List<Integer> delays = readDelays(data);
		Movie movie = Movie.decodeByteArray(data, 0, data.length);
		// Where Movie decodes nothing (Robolectric has no decoder behind it), each frame is the
		// GIF's first image as BitmapFactory reads it.
		Bitmap still = movie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
		if (delays.isEmpty() || (movie == null ? still == null : movie.width() <= 0 || movie.height() <= 0)) {
			return new GifFrame[0];
		}
		GifFrame[] frames = new GifFrame[delays.size()];
		int time = 0;
		for (int i = 0; i < frames.length; i++) {
			Bitmap image = still;
			if (movie != null) {
				image = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
				movie.setTime(time);
				movie.draw(new Canvas(image), 0, 0);
			}
			frames[i] = new GifFrame(image, delays.get(i));
			time += delays.get(i);
		}
		return frames;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Walks the GIF blocks and answers the delay of each image, in milliseconds. */
	private static List<Integer> readDelays(byte[] d) {
		List<Integer> delays = new ArrayList<Integer>();
		if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
			return delays;
		}
		int pos = 13;
		int packed = d[10] & 0xff;
		if ((packed & 0x80) != 0) {
			pos += 3 * (1 << ((packed & 7) + 1));
		}
		int delay = DEFAULT_DELAY;
		while (pos < d.length) {
			int block = d[pos++] & 0xff;
			if (block == 0x21) {
				if (pos >= d.length) {
					break;
				}
				int label = d[pos++] & 0xff;
				if (label == 0xf9 && pos + 4 < d.length) {
					int hundredths = (d[pos + 2] & 0xff) | ((d[pos + 3] & 0xff) << 8);
					delay = hundredths > 0 ? hundredths * 10 : DEFAULT_DELAY;
				}
				pos = skipSubBlocks(d, pos);
			} else if (block == 0x2c) {
				if (pos + 9 > d.length) {
					break;
				}
				int imagePacked = d[pos + 8] & 0xff;
				pos += 9;
				if ((imagePacked & 0x80) != 0) {
					pos += 3 * (1 << ((imagePacked & 7) + 1));
				}
				pos++; // LZW minimum code size
				pos = skipSubBlocks(d, pos);
				delays.add(delay);
				delay = DEFAULT_DELAY;
			} else {
				break; // 0x3b trailer, or a broken file
			}
		}
		return delays;
	}

	private static int skipSubBlocks(byte[] d, int pos) {
		while (pos < d.length) {
			int size = d[pos++] & 0xff;
			if (size == 0) {
				break;
			}
			pos += size;
		}
		return pos;
	}
}
