/*
 * Opens the image viewer on the detail screen's single activity image. Before that, it switches
 * the screen's comment layout.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;

import java.util.ArrayList;
import java.util.List;

class DetailImageClickListener implements View.OnClickListener {

    final ActivityInfoDetailActivity activity;

    DetailImageClickListener(ActivityInfoDetailActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        // The comment layout is switched on every tap, including when the activity has no image.
        activity.switchCommentLayout(1);
        FindUrl image = activity.activityInfo.getImageUrl();
        // With no image the tap only switches the layout. Otherwise the full-size url goes in as a
        // one-element list, opened at index 0.
        if (image != null) {
            String url = image.getUrl();
            List<String> urls = new ArrayList<String>();
            urls.add(url);
            FindUtils.openImageList(activity, urls, 0);
        }
    }
}
