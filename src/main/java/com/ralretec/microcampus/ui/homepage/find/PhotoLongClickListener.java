/*
 * Long-press handler for AddPhotoActivity's photos that returns false, so the event is not
 * consumed.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
    final AddPhotoActivity activity;

    PhotoLongClickListener(AddPhotoActivity addPhotoActivity) {
        this.activity = addPhotoActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
