/*
 * Builds a four-column grid in code, with no layout file, and fills it from the app list cached as
 * JSON, leaving out the apps the caller passed in the intent. The activity is its own open
 * listener, so a tapped cell goes to ResourceHelper. getMoreResources does the filtering once at
 * creation, and isShown matches apps by resource id.
 */
package com.ralretec.microcampus.ui.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.microcampus.ui.homepage.campus.CampusAppAdapter;
import com.ralretec.microcampus.ui.homepage.verifyandbind.OpenResourceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened from the "更多" cell of the campus app row. Shows, in the same four-column cells, the
 * cached apps that the row has no room for: every entry of "resources_data" except the ones
 * passed in "threeresouce". Tapping one opens it the way the row does.
 */
public class ActivityChooseAppResource extends BaseActivity implements OpenResourceListener {

	/**
	 * Image options for the cells' icons, set in _onCreate before the adapter that receives them
	 * is built.
	 */
	private DisplayImageOptions mOptions;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Must run before the adapter is created, since the adapter is handed these options.
		mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions, R.drawable.app_center_default_icon);

		GridView gridView = new GridView(this);
		gridView.setNumColumns(4);
		gridView.setBackgroundResource(R.color.white);
		gridView.setAdapter(new CampusAppAdapter(this, getMoreResources(), ImageLoader.getInstance(), mOptions, this));
		setContentView(gridView);
	}

	/**
	 * Returns an empty list, never null, when nothing is cached, so the grid shows no cells.
	 * Example: cached apps A, B, C, D with A and B in the extra gives C and D, in cached order.
	 */
	private List<UiaClientResource> getMoreResources() {
		List<UiaClientResource> moreResources = new ArrayList<UiaClientResource>();
		String resourcesJson = AppPreference.getInstance().getExternalInformation("resources_data");
		if (TextUtils.isEmpty(resourcesJson)) {
			return moreResources;
		}
		// Stays null when the extra is missing or empty, and isShown treats null as nothing shown,
		// so every cached app is listed.
		List<UiaClientResource> shownResources = null;
		String shownJson = getIntent().getStringExtra("threeresouce");
		if (!TextUtils.isEmpty(shownJson)) {
			shownResources = JSON.parseArray(shownJson, UiaClientResource.class);
		}
		for (UiaClientResource resource : JSON.parseArray(resourcesJson, UiaClientResource.class)) {
			if (!isShown(shownResources, resource.getResourceId())) {
				moreResources.add(resource);
			}
		}
		return moreResources;
	}

	/**
	 * A linear scan; an app whose id is null is never treated as shown, so it always lands in the
	 * grid.
	 */
	private boolean isShown(List<UiaClientResource> shownResources, String resourceId) {
		if (shownResources == null || resourceId == null) {
			return false;
		}
		for (UiaClientResource shown : shownResources) {
			if (resourceId.equals(shown.getResourceId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void openResourceListener(UiaClientResource clientResource) {
		// Only the resource itself is passed; the other four arguments are null.
		new ResourceHelper(this).setResourceOnClick(clientResource, null, null, null, null);
	}
}
