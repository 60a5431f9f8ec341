/*
 * Opens the full-size viewer for a tapped thumbnail. Position photos.size() is the trailing "more"
 * cell added by PersonalHomeAdapter.getView, so it is skipped. For example, with 4 photos,
 * positions 0 to 3 open the viewer and 4 does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener
		implements AdapterView.OnItemClickListener
{
	final PersonalHomeAdapter adapter;

	PhotoItemClickListener(PersonalHomeAdapter paramPersonalHomeAdapter)
	{
		this.adapter = paramPersonalHomeAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		if (paramInt != this.adapter.photos.size())
			this.adapter.openPhotoViewer(paramInt);
	}
}
