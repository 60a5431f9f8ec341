package com.ralretec.microcampus.ui.homepage;

public interface OnHomeActionListener {
	public void onPrimaryAction();
	public void onSecondaryAction();
}
