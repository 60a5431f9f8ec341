package com.ralretec.microcampus.ui.homepage.find.activity;

import android.text.TextUtils;

import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.more.ResultCallback;
import com.ralretec.microcampus.ui.homepage.more.ShareDialog;

/**
 * Opens the share dialog for the chosen ActivityInfo with its author name, text and thumbnail,
 * then passes the same result on to the hosting activity.
 */
class ActivityShareListener implements ResultCallback {

    final ActivityFragment fragment;
    private final ShareDialog shareHelper;

    ActivityShareListener(ActivityFragment activityFragment, ShareDialog shareHelper) {
        this.fragment = activityFragment;
        this.shareHelper = shareHelper;
    }

    @Override
    public void onResult(Object result) {
        final ActivityInfo info = (ActivityInfo) result;
        // Stays empty when there is no image info or thumbnail URL, so showShare never gets a null
        // image.
        String imageUrl = "";
        if (info.getImageUrl() != null && !TextUtils.isEmpty(info.getImageUrl().getMiniPicUrl())) {
            imageUrl = info.getImageUrl().getMiniPicUrl();
        }
        shareHelper.setShareUrl("");
        // The hosting activity must implement ResultCallback, or the cast after this line fails.
        shareHelper.showShare(info.getUser().getName(), info.getContent(), imageUrl);
        ((ResultCallback) fragment.getActivity()).onResult(result);
    }
}
