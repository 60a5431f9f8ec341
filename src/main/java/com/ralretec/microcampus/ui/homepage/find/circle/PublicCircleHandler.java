/*
 * Applies image-processing results to the publish screen. Code 1 adds the carried paths to the
 * share adapter, shows the grid and hides the progress dialog; code 2 only hides the dialog; other
 * codes are ignored.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class PublicCircleHandler extends Handler {
	final PublicCircleActivity activity;

	PublicCircleHandler(final PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The cast is unchecked, so the sender must put a List<String> in obj.
			@SuppressWarnings("unchecked")
			List<String> imagePaths = (List<String>) msg.obj;
			activity.mShareAdapter.addFileList(imagePaths);
			activity.mShareImageGridView.setVisibility(View.VISIBLE);
			activity.dismissProgressDialog();
			break;
		case 2:
			activity.dismissProgressDialog();
			break;
		default:
			break;
		}
	}
}
