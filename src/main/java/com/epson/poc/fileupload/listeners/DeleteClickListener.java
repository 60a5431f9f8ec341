/*
 * Click handler for the delete row in a file item's popup: it closes the fragment's popup, then
 * starts a new DeleteFileTask with the item's id as text.
 */
package com.epson.poc.fileupload.listeners;

import android.view.View;

import com.epson.poc.fileupload.model2.UploadTask;

class DeleteClickListener implements View.OnClickListener{
	private final UploadTask fileInfo;
	final FileListFragment outer;

	DeleteClickListener(FileListFragment outer,UploadTask fileInfo){
		this.outer = outer;
		this.fileInfo = fileInfo;
	}
	@Override
	public void onClick(View v) {
		outer.popupWindow.dismiss();
		outer.deleteTask = outer.new DeleteFileTask();
		outer.deleteTask.execute(new String[]{fileInfo.getId() + ""});
	}
}
