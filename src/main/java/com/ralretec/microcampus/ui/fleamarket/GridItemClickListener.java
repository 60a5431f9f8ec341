/*
 * Routes taps in the publish form's image grid. Tapping the add slot opens the capture popup;
 * tapping a chosen image opens a preview of all chosen images, started for result.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.more.MultiImagePreviewActivity;

class GridItemClickListener implements AdapterView.OnItemClickListener{
	
	final PublishFleaMarketActivity activity;
	
	GridItemClickListener(PublishFleaMarketActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		if(activity.mShareAdapter != null){
			boolean openCamera = true;
			int imageCountSelected = activity.mShareAdapter.getShareImageCount();
			// A tap means preview when it lands on a chosen image or when every cell holds a
			// chosen image, so no add slot is shown. E.g. with 2 chosen and 3 cells, position 2
			// opens the camera.
			if(imageCountSelected == activity.mShareAdapter.getCount() || position < imageCountSelected){
				openCamera = false;
			}
			if(openCamera){
				// Records how many more images may be added, out of four; e.g. 1 chosen leaves 3.
				activity.leftCount = 4 - activity.mShareAdapter.getShareImageCount();
				activity.mImageCaptureHelper.imageCapturePopupShow();
			}else{
				Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
				intent.putExtra("from", PublishFleaMarketActivity.TYPE_FROM_CHOOSE_IMAGE);
				intent.putStringArrayListExtra("image_file_path_list", activity.mShareAdapter.getShareImageFileList());
				intent.putExtra("current_image_position", position);
				activity.startActivityForResult(intent, PublishFleaMarketActivity.TYPE_FROM_CHOOSE_IMAGE);
			}
		}
	}
	
}
