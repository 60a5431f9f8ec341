/*
 * Measures its height with a very large AT_MOST limit, so the grid grows to show all rows instead
 * of scrolling inside its own bounds.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//自定义GridView
public class FixedGridView extends GridView {

	public FixedGridView(Context context) {
		super(context);
	}

	public FixedGridView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public FixedGridView(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size clear of the two high bits that MeasureSpec uses for
		// the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
