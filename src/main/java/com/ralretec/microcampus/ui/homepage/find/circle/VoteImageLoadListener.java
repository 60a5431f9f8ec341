package com.ralretec.microcampus.ui.homepage.find.circle;

import android.graphics.Bitmap;
import android.view.View;

import com.ralretec.microcampus.R;

class VoteImageLoadListener implements com.e.a.b.a.c_2 {

	final CircleInfoDetailActivity activity;

	VoteImageLoadListener(final CircleInfoDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Three of these callbacks show the default picture; only the callback that carries a Bitmap
	 * shows the loaded image.
	 */
	@Override
	public void a(String imageUri, View view) {
		activity.imageView.setImageResource(R.drawable.pic_default);

	}

	@Override
	public void a(String imageUri, View view, com.e.a.b.a.a_2 reason) {
		activity.imageView.setImageResource(R.drawable.pic_default);

	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		activity.imageView.setImageBitmap(bitmap);

	}

	@Override
	public void b(String imageUri, View view) {
		activity.imageView.setImageResource(R.drawable.pic_default);

	}

}
