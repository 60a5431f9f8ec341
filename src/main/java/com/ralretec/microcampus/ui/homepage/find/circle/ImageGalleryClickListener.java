/*
 * Opens the image list viewer for the message's image URLs, starting at index 0 whichever view was
 * clicked.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;

class ImageGalleryClickListener implements View.OnClickListener {
    private final FindInfo message;
    final CircleAdapter adapter;

    ImageGalleryClickListener(CircleAdapter adapter, FindInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The start index is fixed at 0, while ImageItemClickListener2 passes the tapped position
        // instead.
        FindUtils.openImageList(adapter.context, message.getImageUrls(), 0);
    }
}
