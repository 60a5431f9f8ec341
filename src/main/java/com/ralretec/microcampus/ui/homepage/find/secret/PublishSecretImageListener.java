/*
 * Handles the image button on the publish screen: it hides the keyboard, stops with a toast when
 * external storage is not mounted, and otherwise shows the activity's image-capture popup.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ClickCallback;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.SystemUtils;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;

class PublishSecretImageListener implements ClickCallback{
	final PublishSecretActivity activity;
	
	PublishSecretImageListener(PublishSecretActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick() {
        SystemUtils.hideSoftInput(activity, activity.mSignature);
        if (!ImageUtils.isExternalStorageMounted()) {
        	ToastUtil.getInstance().showToast(activity, "请检查是否安装SD卡且是否可用");
            return;
        }
        // The helper is built only on the first click and kept on the activity, so every later
        // click reuses the same helper and its popup anchored to publish_secret_rl.
        if (activity.mImageUtil == null) {
            activity.mImageUtil = new ImageCaptureHelper(activity, ImageUtils.getHomepageBgDir());
            activity.mImageUtil.initImageCapturePopup(activity.findViewById(R.id.publish_secret_rl), activity.mShadow);
        }
        activity.mImageUtil.imageCapturePopupShow();
	}
}
