/*
 * Callbacks to show and dismiss a praise dialog.
 */
package com.ralretec.microcampus.ui.homepage.find;

public interface InfoPraiseInterface {
	public void showDoPraiseDialog();

	public void dismissPraiseDialog();
}
