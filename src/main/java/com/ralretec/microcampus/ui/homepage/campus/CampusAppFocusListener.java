package com.ralretec.microcampus.ui.homepage.campus;

import android.view.View;

class CampusAppFocusListener implements View.OnFocusChangeListener {
    final CampusAppAdapter adapter;

    CampusAppFocusListener(CampusAppAdapter adapter) {
        super();
        this.adapter = adapter;

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {}
}
