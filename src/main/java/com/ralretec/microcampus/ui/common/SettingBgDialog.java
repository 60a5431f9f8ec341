package com.ralretec.microcampus.ui.common;

public class SettingBgDialog extends android.app.Dialog {

	public SettingBgDialog(android.content.Context context) {
		super(context);
	}
}
