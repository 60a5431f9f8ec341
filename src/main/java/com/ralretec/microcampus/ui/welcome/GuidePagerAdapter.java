package com.ralretec.microcampus.ui.welcome;

import android.content.Context;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.label.LabelPagerAdapter;

import java.util.List;

/**
 * The guide's pager: one page for each prebuilt view, as LabelPagerAdapter shows them.
 */
public class GuidePagerAdapter extends LabelPagerAdapter {

	public GuidePagerAdapter(Context context, List<View> pageViews) {
		super(pageViews);
	}
}
