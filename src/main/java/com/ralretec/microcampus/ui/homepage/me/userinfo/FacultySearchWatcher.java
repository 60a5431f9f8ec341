/*
 * Runs the faculty search as the user types. Every change hides mCampusList and stores the trimmed
 * text in mKeyword. A keyword shorter than two characters hides the result layout. A longer one
 * shows the layout with a progress bar, clears mChoosed and calls doSearch.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FacultySearchWatcher implements TextWatcher {
    final SettingFacultyActivity settingFacultyActivity;

    FacultySearchWatcher(SettingFacultyActivity settingFacultyActivity){
        this.settingFacultyActivity = settingFacultyActivity;
    }
    
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        this.settingFacultyActivity.mCampusList.setVisibility(View.INVISIBLE);
        this.settingFacultyActivity.mKeyword = arg0.toString().trim();
        // E.g. " a " trims to "a" (length 1) and hides the list, while "ab" starts a search; each
        // later keystroke starts another search.
        if (this.settingFacultyActivity.mKeyword.length() < 2) {
            settingFacultyActivity.mListLayout.setVisibility(View.GONE);
        } else {
            settingFacultyActivity.mListLayout.setVisibility(View.VISIBLE);
            settingFacultyActivity.mProgressBar.setVisibility(View.VISIBLE);
            settingFacultyActivity.mChoosed.clear();
            settingFacultyActivity.doSearch();
        }
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        
    }
    
    @Override
    public void afterTextChanged(Editable arg0) {
        
    }
}
