/*
 * Loads the campus home data and updates FragmentCampus. onHandleResponse decodes the result
 * through ResponseDecoder, parses it as CampusData and caches non-empty banner and news lists in
 * AppPreferences. It packs those lists and the server message into the map that onSuccess reads.
 * onSuccess then swaps the fragment's lists and redraws them. Success and failure both end
 * pull-to-refresh and make the grid and the news list clickable again.
 */
package com.ralretec.microcampus.ui.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.campus.CampusBanner;
import com.ralretec.microcampus.ui.homepage.campus.CampusData;
import com.ralretec.microcampus.ui.homepage.campus.CampusNews;

import java.util.ArrayList;
import java.util.HashMap;

class CampusDataCallback extends RequestCallback {

	final FragmentCampus campus;

	CampusDataCallback(FragmentCampus campus) {
		this.campus = campus;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String campusData = ResponseDecoder.decode((String) response.getExtra().get("result"));
		LogUtil.debug(FragmentCampus.TAG, campusData);
		String message = response.getMessage();
		// A list key is added only when that list is non-empty, so an empty result or a failed
		// parse yields a map holding just the message.
		HashMap<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("message", message);
		if (!TextUtils.isEmpty(campusData)) {
			try {
				CampusData cd = JSON.parseObject(campusData, CampusData.class);
				ArrayList<CampusBanner> banners = cd.getCampusBanners();
				ArrayList<CampusNews> news = cd.getCampusNews();
				if (banners != null && banners.size() > 0) {
					mapData.put("campus_banner", banners);
					AppPreferences.getInstance().saveCampusBanners(banners);
				}
				if (news != null && news.size() > 0) {
					mapData.put("campus_news", news);
					AppPreferences.getInstance().saveCampusNews(news);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mapData;
	}

	@Override
	protected void onSuccess(Object data) {
		campus.refreshComplete();
		campus.appGridView.setClickable(true);
		campus.newsListView.setClickable(true);
		// With progressActive false the reply is dropped here, although onHandleResponse has
		// already cached the lists.
		if (campus.progressActive) {
			HashMap<String, Object> mapData = (HashMap<String, Object>) data;
			String message = (String) mapData.get("message");
			ArrayList<CampusBanner> banners = (ArrayList<CampusBanner>) mapData.get("campus_banner");
			ArrayList<CampusNews> news = (ArrayList<CampusNews>) mapData.get("campus_news");
			if (banners != null) {
				campus.banners = banners;
				campus.setBannerViewShow();
			} else {
				campus.bannerGallery.setRefreshImages(new ArrayList<String>());
			}
			if (news != null) {
				campus.news = news;
				campus.setNewsViewShow();
			}
			// If either list is missing, the server message appears as a toast; for example,
			// banners present but news absent still shows it.
			if (banners == null || news == null || banners.size() == 0 || news.size() == 0) {
				ToastUtil.getInstance().showToast(campus.getActivity(), message);
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		campus.refreshComplete();
		campus.appGridView.setClickable(true);
		campus.newsListView.setClickable(true);
		// Errors stay silent during the first load and while progressActive is false.
		if (!campus.isFirstLoad) {
			if (campus.progressActive) {
				error.showMessage();
			}
		}
	}
}
