/*
 * Runs on the thread whose looper it was created with, so it can update the publish screen from
 * results posted by the image task. A message with what 1 carries a list of temp image paths for
 * the grid, and what 2 reports a failure. Either way the progress indicator is dismissed, and
 * other codes are ignored.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class PublishHandler2 extends Handler {
    final PublishFleaMarketActivity activity;

    PublishHandler2(PublishFleaMarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                List tempImagePaths = (List) message.obj;
                activity.mShareAdapter.addFileList(tempImagePaths);
                // Once the adapter holds any item, the add-image view is hidden. An empty adapter
                // keeps it visible.
                if (activity.mShareAdapter.getCount() > 0)
                    activity.addImage.setVisibility(View.GONE);
                else
                    activity.addImage.setVisibility(View.VISIBLE);
                activity.mShareImageGridView.setVisibility(View.VISIBLE);
                activity.dismissProgress();
                break;
            case 2:
                activity.dismissProgress();
                break;
        }
    }
}
