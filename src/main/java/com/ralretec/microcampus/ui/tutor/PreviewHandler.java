/*
 * Shows the downloaded preview image. Each message carries the GestureImageView to fill, and the
 * bitmap is decoded from the shared static preview path.
 */
package com.ralretec.microcampus.ui.tutor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.view.gestureimage.GestureImageView;

class PreviewHandler extends Handler {

	final PreviewActivity activity;

	PreviewHandler(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		GestureImageView m_iv = (GestureImageView) msg.obj;
		// decodeFile returns null for a missing or undecodable file, and in that case null is
		// passed to the view.
		Bitmap bitmap = BitmapFactory.decodeFile(PreviewActivity.previewPath);
		m_iv.setImageBitmap(bitmap);
	}
}
