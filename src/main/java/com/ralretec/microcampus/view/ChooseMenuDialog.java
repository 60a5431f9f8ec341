/*
 * Only passes the context on to the menu list dialog base class.
 */
package com.ralretec.microcampus.view;

import android.content.Context;

/**
 * 带标题的菜单选择对话框
 */
public class ChooseMenuDialog extends MenuListDialog {

	public ChooseMenuDialog(Context context) {
		super(context);
	}
}
