/*
 * Listens to a multipart image upload from the personal home page. Both outcomes close the
 * progress dialog and show a toast. On success, when the page belongs to the logged-in user, the
 * first selected local file is decoded and shown in the page's icon view. The image therefore
 * comes from disk, not from the server reply.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.graphics.Bitmap;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;
import com.ralretec.microcampus.database.UserManager;

import java.util.List;

class ImageUploadCallback implements MultipartUploader.UploadListener {
  final PersonalHomePageActivity activity;
  /**
   * A raw list whose first element is cast to a String path on success, so it must hold at least
   * one path.
   */
  private final List selectedPaths;

  ImageUploadCallback(PersonalHomePageActivity activity1, List list) {
      activity = activity1;
      selectedPaths = list;
  }

  @Override
  public void onUploadFailed(String string) {
      activity.dismissProgressDialog();
      ToastUtil.getInstance().show(activity, "");
  }

  @Override
  public void onUploadSuccess(String string) {
      activity.dismissProgressDialog();
      if (activity.userId == UserManager.getInstance().getCurrentUserId()) {
          Bitmap bitmapFromFile = ImageUtils.getBitmapFromFile((String) selectedPaths.get(0));
          activity.mIcon.setImageBitmap(bitmapFromFile);
      }
      ToastUtil.getInstance().show(activity, "");
  }
}
