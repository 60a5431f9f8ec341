/*
 * Handles the trailing "more" cell of the photo grid. It sets the grid adapter to type 1, then
 * asks the page's PhotoWallCallback for more photo wall data, so setPhotoInterface must have been
 * called first.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.ui.homepage.find.FindMoreAdapter;

class MorePhotosListener
		implements FindMoreAdapter.OnMoreClickListener
{
	final PersonalHomeAdapter adapter;

	MorePhotosListener(PersonalHomeAdapter paramPersonalHomeAdapter)
	{
		adapter = paramPersonalHomeAdapter;
	}

	@Override
	public void getMore()
	{
		this.adapter.photoAdapter.setType(1);
		this.adapter.photoInterface.getPhotoWallData();
	}
}
