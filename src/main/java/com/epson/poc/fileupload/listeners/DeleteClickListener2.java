/*
 * Handles the popup's delete option: it closes the popup, then creates a new
 * FileListFragment2.DeleteTask, keeps it in the fragment's deleteTask field, and runs it with the
 * chosen task's id as text.
 */
package com.epson.poc.fileupload.listeners;

import android.view.View;

import com.epson.poc.fileupload.model2.UploadTask;

class DeleteClickListener2 implements View.OnClickListener {

	private final FileListFragment2 fragment;
	private final UploadTask file;

	DeleteClickListener2(FileListFragment2 fileListFragment2, UploadTask file)
	{
		this.fragment = fileListFragment2;
		this.file = file;
	}
	@Override
	public void onClick(View v)
	{
		fragment.popupWindow.dismiss();
		fragment.deleteTask = fragment.new DeleteTask();
		fragment.deleteTask.execute(new String[]{file.getId()+""});
	}
}
