package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen images of WriteMomentActivity, followed by the add cell while there is room.
 */
class ImageGridAdapter extends ShareImageAdapter {

	ImageGridAdapter(Context context, List<String> images, int maxImageCount) {
		super(context, images, maxImageCount);
	}

	void addImage(String path) {
		addFile(path);
	}

	void removeImages(ArrayList<String> paths) {
		removeAll(paths);
	}
}
