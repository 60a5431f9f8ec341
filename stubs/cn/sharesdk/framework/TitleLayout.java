/*
 * Stand-in for ShareSDK's TitleLayout: the title bar of its share pages (back button, divider,
 * title).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

	private final TextView tvTitle;

	public TitleLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		addView(new ImageView(context));
		addView(new android.view.View(context));
		tvTitle = new TextView(context);
		addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public TextView getTvTitle() {
		return tvTitle;
	}
}
