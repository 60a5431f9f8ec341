/*
 * Loads an avatar into a round image view on this handler's thread. The message carries the view
 * as its object and an optional image URI in its data bundle; the activity's shared image loader
 * and display options are set, then used.
 */
package com.ralretec.microcampus.easemob;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ImageLoaderConfigs;
import com.ralretec.microcampus.view.RoundImageView;

class AvatarHandler extends Handler {
    final BaiduMapActivity activity;

    AvatarHandler(BaiduMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        RoundImageView avatarView = (RoundImageView) msg.obj;
        // Without an "avater" entry, the current user's photo URL is shown instead.
        final String uri = msg.getData().getString("avater", UserManager.getInstance().getUserPhotoUrl());

        activity.imageLoader = ImageLoader.getInstance();
        activity.displayOptions = ImageLoaderConfigs.buildDefaultDisplayOptionsNoCache(activity.displayOptions);
        activity.imageLoader.displayImage(uri, avatarView, activity.displayOptions);

        super.handleMessage(msg);
    }
}
