/*
 * Turns the photo wall reply into a PhotoWall page and merges it into PersonalHomePageActivity.
 * The activity's loadingPhotos flag decides the merge: when set, the page's photos are added to
 * the existing photoWall; otherwise the page becomes photoWall. The flag is cleared after a
 * non-null page and on failure, so the next page replaces the wall unless the flag is set again.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWall;

import java.util.List;

/**
 * One page of the photo wall (action 19). A page asked for with loadingPhotos set (an older
 * page) is appended; otherwise it replaces the wall.
 */
class HomePagePhotosCallback extends RequestCallback {

	final PersonalHomePageActivity activity;

	HomePagePhotosCallback(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		return JSON.parseObject(result, PhotoWall.class);
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		activity.finishLoading();
		PhotoWall page = (PhotoWall) result;
		if (page == null) {
			return;
		}
		// Appending also needs an existing photoWall. If there is none, even an older page becomes
		// the whole wall.
		boolean append = activity.loadingPhotos && activity.photoWall != null;
		if (append) {
			activity.photoWall.getPhotos().addAll(page.getPhotos());
		} else {
			activity.photoWall = page;
		}
		activity.loadingPhotos = false;
		// With no photoAdapter, the page is held only in activity.photoWall.
		if (activity.photoAdapter != null) {
			// Only the new page's photos are passed on, and the adapter adds or replaces them
			// using the same append flag.
			List<PhotoWall> photos = page.getPhotos();
			activity.photoAdapter.setPhotos(photos, append);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.loadingPhotos = false;
		activity.dismissProgressDialog();
		activity.finishLoading();
	}
}
