package com.ralretec.microcampus.easemob;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * The add menu's picture button: a picture is chosen from the gallery (answer: request 1).
 */
class AddImageClickListener implements View.OnClickListener {

	final EaseMobChatActivity activity;

	AddImageClickListener(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideFacePopup();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}
}
