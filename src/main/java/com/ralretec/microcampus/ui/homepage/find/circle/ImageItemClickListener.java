/*
 * Opens the post's images at the tapped grid position. It first switches the detail activity's
 * comment layout to mode 1, then hands the list given at construction to FindUtils.openImageList
 * unchanged.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;

import java.util.List;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final CircleInfoDetailActivity activity;
	private final List images;

	ImageItemClickListener(final CircleInfoDetailActivity activity,
			List images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		activity.switchCommentLayout(1);
		FindUtils.openImageList(activity, images, position);
	}

}
