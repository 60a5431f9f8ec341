/*
 * Request callback for the personal home page's photo wall. onHandleResponse stores the raw
 * "result" extra and the message, and onSuccess later reads them. On success it parses the result
 * into the activity's photoWallJson, creates the page's data adapter on first use, then either
 * appends or replaces the photos. A failure dismisses the progress dialog and shows the request
 * error.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWallJson;

class PersonalHomePageLoadCallback extends RequestCallback {
	final PersonalHomePageActivity activity;
	/**
	 * Filled by onHandleResponse and read later by onSuccess.
	 */
	String result = "";
	String message = "";

	PersonalHomePageLoadCallback(PersonalHomePageActivity paramPersonalHomePageActivity)
	{
		activity = paramPersonalHomePageActivity;
	}

	@Override
	protected Object onHandleResponse(Response paramResponse)
	{
		// A missing extra leaves null here, and TextUtils.isEmpty treats null as empty in
		// onSuccess.
		result = ((String)paramResponse.getExtra().get("result"));
		this.message = paramResponse.getMessage();
		return null;
	}

	@Override
	protected void onFailure(RequestError paramRequestError)
	{
		this.activity.dismissProgressDialog();
		paramRequestError.showError();
	}

	@Override
	protected void onSuccess(Object paramObject)
	{
		this.activity.dismissProgressDialog();
		// Results are applied only while activity.isHandlerResult is set; otherwise the response is
		// dropped.
		if (this.activity.isHandlerResult)
		{
			if (!TextUtils.isEmpty(this.result))
			{
				this.activity.photoWallJson = JSON.parseObject(this.result, PhotoWallJson.class);
				// The adapter is built once from the first parsed list and wired back to the
				// activity as its PhotoWallCallback.
				if (this.activity.mDataAdapter == null)
				{
					this.activity.mDataAdapter = new PersonalHomePageDataAdapter(this.activity, this.activity.userData, this.activity.imageLoader, this.activity.options, this.activity.userId, this.activity.photoWallJson);
					this.activity.mDataAdapter.setPhotoInterface(this.activity);
				}
				// isGetMore picks append (load more) or replace (fresh load) for the new photos.
				if (this.activity.isGetMore)
					this.activity.mDataAdapter.addMoreData(this.activity.photoWallJson.getPhotos());
				else {
					this.activity.mDataAdapter.addNewData(this.activity.photoWallJson.getPhotos());
				}
				// Marked only after the new photos are in, so the redraw it triggers sees them.
				this.activity.mDataAdapter.setIsRequestOk();
			}
			else if (!TextUtils.isEmpty(this.message))
			{
				// The server message is toasted only when the result is empty and the message is
				// not.
				ToastUtil.getInstance().showToast(this.activity, this.message);
			}
		}
	}
}
