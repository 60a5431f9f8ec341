/*
 * A GridView that measures itself at the full height of all its rows instead of a scrollable
 * viewport, so an enclosing scroll container handles the scrolling.
 */
package com.ralretec.microcampus.easemob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits.
        // Integer.MAX_VALUE >> 2 is 536870911, which fits. With AT_MOST, GridView sums its rows up
        // to that bound and takes their total height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
