/*
 * Callbacks to show and dismiss a delete confirmation dialog.
 */
package com.ralretec.microcampus.ui.homepage.find;

public interface InfoDeleteInterface {
	public void showDoDeleteDialog();

	public void dismissDeleteDialog();
}
