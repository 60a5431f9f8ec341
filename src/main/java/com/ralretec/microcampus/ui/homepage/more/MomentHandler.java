package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class MomentHandler extends Handler {

	final WriteMomentActivity activity;

	MomentHandler(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 carries the converted image paths from ImageProcessTask; what 2 means a conversion
		// failed and nothing is added.
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			List<String> paths = (List<String>) msg.obj;
			activity.imageAdapter.addFileList(paths);
			activity.imageGridView.setVisibility(View.VISIBLE);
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
