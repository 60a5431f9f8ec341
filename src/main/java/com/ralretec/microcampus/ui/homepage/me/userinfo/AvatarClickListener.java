/*
 * Shows the avatar capture popup when the avatar is tapped, but only while external storage is
 * mounted; otherwise a toast is shown instead. The ImageCaptureHelper is built on the first click,
 * anchored to the user_info_activity view, and kept on the activity. Later clicks reuse that same
 * popup.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.ToastUtil;

class AvatarClickListener implements View.OnClickListener {
   final UserInfoActivity activity;

   AvatarClickListener(UserInfoActivity userInfoActivity)
   {
    activity=userInfoActivity;
   }

   @Override
   public void onClick(View view)
   {
       if (!ImageUtils.isExternalStorageMounted())
      	 ToastUtil.getInstance().showToast(activity, ""); 
       else
       {
          if (activity.mImageUtil == null)
          {
              activity.mImageUtil = new ImageCaptureHelper(activity, ImageUtils.getHeadDir());
              activity.mImageUtil.initImageCapturePopup(activity.findViewById(R.id.user_info_activity), activity.mShadow);
          }

          activity.mImageUtil.imageCapturePopupShow();
       }
   }
}
