/*
 * Dialog button handler that uses reflection to set the mShowing field on the clicked dialog to
 * true; any reflection failure is printed and ignored.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DialogShowingListener implements DialogInterface.OnClickListener {

	final ServerConfigActivity activity;

	DialogShowingListener(final ServerConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Field field;
		try {
			// getSuperclass is needed because the field is declared on the parent class, and
			// getDeclaredField does not search parent classes.
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			// 通过反射将mShowing变量设为true
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
