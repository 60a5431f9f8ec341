/*
 * Supplies a pager with pageCount welcome pages, building a new WelcomePageFragment for each
 * position when the pager asks for it.
 */
package com.epson.poc.fileupload.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WelcomePagerAdapter extends FragmentStatePagerAdapter {

	private int pageCount;

	/**
	 * pageCount should not exceed five, since a page at position 5 or above would index past the
	 * help image array.
	 */
	public WelcomePagerAdapter(FragmentManager fragmentManager, int pageCount) {
		super(fragmentManager);
		this.pageCount = pageCount;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		return WelcomePageFragment.newInstance(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Always recreate pages when the data set changes
		return POSITION_NONE;
	}
}
