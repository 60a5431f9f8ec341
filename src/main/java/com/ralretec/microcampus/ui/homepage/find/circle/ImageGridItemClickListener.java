/*
 * Handles taps on the publish screen's image grid. A tap on a picked image opens the multi-image
 * preview at that position. A tap on the cell after the images opens the picker for the slots
 * still free.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.more.MultiImagePreviewActivity;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {

	final PublicCircleActivity activity;

	ImageGridItemClickListener(final PublicCircleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	boolean isAddItemPosition;
	
	// Without an adapter the tap is ignored.
	if (activity.mShareAdapter != null) {
		int imagesCount = activity.mShareAdapter.getShareImageCount();
		// 图片之后的格子为添加图片入口
		isAddItemPosition = (imagesCount == activity.mShareAdapter.getCount()
				|| position < imagesCount ? false : true);
		// A cell is the add entry only when the grid has more cells than images and the tap is at
		// or past the last image. With 3 images and 4 cells, position 3 adds; with 3 and 3, no
		// cell adds.
		if (isAddItemPosition) {
			// Caps the total at nine images, so 3 already picked leaves 6.
			int leftImageCount = 9 - activity.mShareAdapter.getShareImageCount();
			activity.setLocalPicture(leftImageCount);
		} else {
			Intent data = new Intent(activity, MultiImagePreviewActivity.class);
			data.putExtra("from", PublicCircleActivity.TYPE_FROM_CHOOSE_IMAGE);
			data.putStringArrayListExtra("image_file_path_list",
					activity.mShareAdapter.getShareImageFileList());
			data.putExtra("current_image_position", position);
			// The request code is matched in onActivityResult, which removes the paths the preview reports as
			// deleted.
			activity.startActivityForResult(data, PublicCircleActivity.TYPE_FROM_CHOOSE_IMAGE);
		}
	}
	}

}
