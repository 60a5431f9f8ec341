/*
 * Opens the full-size image list for the message, beginning with the first image.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;

/**
 * 大图预览
 */
class ImagePreviewClickListener2 implements View.OnClickListener {
    final CircleAdapter adapter;
    private final FindInfo message;

    ImagePreviewClickListener2(CircleAdapter adapter, FindInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // This is the same call as ImageGalleryClickListener, and v is ignored, so any attached
        // view opens image 0.
        FindUtils.openImageList(adapter.context, message.getImageUrls(), 0);
    }
}
