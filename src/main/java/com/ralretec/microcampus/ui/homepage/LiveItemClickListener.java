/*
 * On a tap, hands the tapped feature resource and the fragment to ResourceHandler, then redraws
 * the feature grid.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.appcenter.ResourceHandler;
import com.ralretec.microcampus.ui.account.model.AppCenterResource;

class LiveItemClickListener implements AdapterView.OnItemClickListener {

	final FragmentLive fragment;

	LiveItemClickListener(FragmentLive fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes the adapter's own data list, whose entries must be AppCenterResource or the
		// cast throws.
		new ResourceHandler(fragment.getActivity()).setResourceOnClick(
				(AppCenterResource) fragment.featureAdapter.getData().get(arg2), fragment);
		fragment.featureAdapter.notifyDataSetChanged();
	}

}
