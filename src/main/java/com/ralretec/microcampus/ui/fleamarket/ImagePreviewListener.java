/*
 * When a gallery image is tapped, opens the goods' full image list at the tapped position through
 * the find utilities.
 */
package com.ralretec.microcampus.ui.fleamarket;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.view.MyGallery;

class ImagePreviewListener implements MyGallery.OnImageClickListener{
	
	final FleaMarketDetailActivity activity;
	
	ImagePreviewListener(FleaMarketDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onImageClick(int firstVisiablePostion) {
		FindUtils.openImageList(activity, activity.goods.getImageUrl(), firstVisiablePostion);
	}
	
}
