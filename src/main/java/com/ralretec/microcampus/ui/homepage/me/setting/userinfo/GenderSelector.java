package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.content.Context;

import com.ralretec.microcampus.ui.homepage.me.userinfo.GenderPickerPopup;

/**
 * The gender popup of the profile screen, reporting the chosen gender ("男" or "女") to a
 * GenderChangeListener.
 */
public class GenderSelector extends GenderPickerPopup {

	public interface GenderChangeListener {
		void onGenderChanged(String gender);
	}

	public GenderSelector(Context context) {
		super(context);
	}

	public void setGenderChangeListener(final GenderChangeListener listener) {
		setChooseGenderInterface(new OnGenderChosenListener() {
			@Override
			public void onGenderChosen(String gender) {
				listener.onGenderChanged(gender);
			}
		});
	}
}
