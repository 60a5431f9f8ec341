// Stand-in for the ZXing Android capture demo's com.zxing.view.ViewfinderView: the view over the camera preview;
// drawViewfinder() redraws it.
package com.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
