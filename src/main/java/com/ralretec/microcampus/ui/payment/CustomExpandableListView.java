/*
 * Replaces the height constraint on every measure pass with a near-unbounded AT_MOST limit and
 * passes the width through unchanged, so the list sizes itself to all its rows; the three
 * constructors only forward to ExpandableListView.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 在滚动视图中展开全部内容的 ExpandableListView：高度按所有条目计算，自身不再滚动
 */
public class CustomExpandableListView extends ExpandableListView {

	public CustomExpandableListView(Context context) {
		super(context);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps the mode in its top two bits, so the size must fit in the remaining
		// 30. Integer.MAX_VALUE >> 2 fits, while Integer.MAX_VALUE would spill into the mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
