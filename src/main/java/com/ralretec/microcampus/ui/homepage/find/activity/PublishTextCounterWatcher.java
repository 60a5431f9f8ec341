/*
 * Shows how many of 140 characters remain after each edit; the other two callbacks do nothing.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PublishTextCounterWatcher implements TextWatcher {

    final PublishActivityActivity activity;

    PublishTextCounterWatcher(PublishActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With 25 characters the count reads 115; past the limit it goes negative, so 150
        // characters read -10.
        activity.countView.setText(String.valueOf(140 - s.length()));
    }
}
