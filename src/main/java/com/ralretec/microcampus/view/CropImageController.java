package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * CropImage under the name the avatar crop screen uses: setupCrop starts cropping a picture.
 */
public class CropImageController extends CropImage {

	public CropImageController(Context context, CropImageView imageView, Handler handler) {
		super(context, imageView, handler);
	}

	public void setupCrop(Bitmap bitmap) {
		crop(bitmap);
	}
}
