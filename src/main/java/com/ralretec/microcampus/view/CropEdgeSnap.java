package com.ralretec.microcampus.view;

/**
 * Posted by CustomCropImageView when a drag leaves one edge of the image inside the crop frame:
 * moves the image back so that this edge lies on the frame again, then redraws.
 */
class CropEdgeSnap implements Runnable {

	static final int TOP = 0;
	static final int BOTTOM = 1;
	static final int LEFT = 2;
	static final int RIGHT = 3;

	private final CustomCropImageView view;
	private final int edge;

	CropEdgeSnap(CustomCropImageView view, int edge) {
		this.view = view;
		this.edge = edge;
	}

	@Override
	public void run() {
		switch (edge) {
		case TOP:
			if (view.drawBounds.top > view.cropRect.top) {
				view.drawBounds.offset(0, view.cropRect.top - view.drawBounds.top);
			}
			break;
		case BOTTOM:
			if (view.drawBounds.bottom < view.cropRect.bottom) {
				view.drawBounds.offset(0, view.cropRect.bottom - view.drawBounds.bottom);
			}
			break;
		case LEFT:
			if (view.drawBounds.left > view.cropRect.left) {
				view.drawBounds.offset(view.cropRect.left - view.drawBounds.left, 0);
			}
			break;
		case RIGHT:
			if (view.drawBounds.right < view.cropRect.right) {
				view.drawBounds.offset(view.cropRect.right - view.drawBounds.right, 0);
			}
			break;
		default:
			break;
		}
		view.invalidate();
	}
}
