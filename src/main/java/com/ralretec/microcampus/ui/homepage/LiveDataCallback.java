/*
 * Loads the banner list for FragmentLive. onHandleResponse parses the result as a JSON array of
 * AppItem, caches the raw JSON in AppPreferences and returns the list. When there is no result it
 * returns an empty string instead. onSuccess shows the banners or clears the gallery, and both
 * outcomes end pull-to-refresh.
 */
package com.ralretec.microcampus.ui.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.apps.AppItem;

import java.util.ArrayList;
import java.util.List;

class LiveDataCallback extends RequestCallback {

	final FragmentLive fragment;

	LiveDataCallback(FragmentLive fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		Object data;
		if (TextUtils.isEmpty(result)) {
			data = "";
		} else {
			List<AppItem> items = JSON.parseArray(result,
					AppItem.class);
			// The JSON is cached only after parseArray returns, so text that throws while parsing
			// never reaches the cache.
			AppPreferences.getInstance().saveLiveBannerJson(result);
			data = items;
		}
		return data;
	}

	@Override
	protected void onSuccess(Object data) {
		fragment.refreshComplete();
		if (fragment.progressActive) {
			// an empty response is handed over as an empty string
			@SuppressWarnings("unchecked")
			List<AppItem> banners = data instanceof List ? (List<AppItem>) data : null;
			// An empty list, like the empty-string case, clears the gallery instead of keeping the
			// old banners.
			if (banners != null && banners.size() > 0) {
				fragment.banners = banners;
				fragment.setBannerViewShow();
			} else {
				fragment.bannerGallery
						.setRefreshImages(new ArrayList<String>());
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		fragment.refreshComplete();
	}

}
