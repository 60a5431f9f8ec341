/*
 * On the handler's looper, what 1 adds the List in msg.obj to AddPhotoActivity's share adapter and
 * shows the grid; what 2 only closes the progress dialog.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class AddPhotoHandler  extends Handler{

		final AddPhotoActivity activity;
	AddPhotoHandler(AddPhotoActivity activity){
	      this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		
		// Any other what value leaves the dialog open.
		switch(msg.what){
		case 1:
			activity.mShareAdapter.addFileList((List)msg.obj);
			activity.mShareImageGridView.setVisibility(View.VISIBLE);
			activity.dismissProgressDialog();
			break;
		case 2:
			activity.dismissProgressDialog();
			break;
		}
		
	}
}
