/*
 * Handles taps on the photo grid of WriteMomentActivity. A tap on the add cell opens the picker
 * for the remaining photo slots. A tap on a photo opens MultiImagePreviewActivity at that photo,
 * with request code 101.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OnImageItemClickListener implements AdapterView.OnItemClickListener {

	final WriteMomentActivity activity;

	OnImageItemClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageGridAdapter adapter = activity.imageAdapter;
		int imageCount = adapter.getShareImageCount();
		// The cell after the images is the add cell.
		if (imageCount != adapter.getCount() && position >= imageCount) {
			// With 9 as the limit, 4 chosen photos open the picker for 5 more.
			activity.setLocalPicture(9 - imageCount);
		} else {
			Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
			intent.putExtra("from", 101);
			intent.putStringArrayListExtra("image_file_path_list", adapter.getShareImageFileList());
			intent.putExtra("current_image_position", position);
			activity.startActivityForResult(intent, 101);
		}
	}
}
