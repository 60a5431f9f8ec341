/*
 * Copies the tapped suggestion from mChoosed into the faculty edit box and moves the cursor to its
 * end.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.view.View;
import android.widget.AdapterView;

class FacultyItemClickListener implements AdapterView.OnItemClickListener {
    final SettingFacultyActivity settingFacultyActivity;

    FacultyItemClickListener(SettingFacultyActivity settingFacultyActivity){
        this.settingFacultyActivity = settingFacultyActivity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.settingFacultyActivity.mEditText.setText(this.settingFacultyActivity.mChoosed.get(position));
        // Trimming never makes the text longer, so this index stays in range; e.g. "Physics " puts
        // the cursor at 7.
        this.settingFacultyActivity.mEditText.setSelection(this.settingFacultyActivity.mEditText.getText().toString().trim().length());
    }
}
