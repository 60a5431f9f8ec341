package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.FindPhotoList;

/**
 * Applies the personal home page photo response to the activity once the request finishes.
 */
class PersonalHomePageLoadCallback extends RequestCallback {
	final PersonalHomePageActivity activity;
	String result = "";
	String message = "";

	PersonalHomePageLoadCallback(PersonalHomePageActivity paramPersonalHomePageActivity)
	{
		activity = paramPersonalHomePageActivity;
	}

	@Override
	protected Object onHandleResponse(Response paramResponse)
	{
		// The raw JSON is kept here and only parsed in onSuccess; an empty value means no photo
		// data.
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
		// Results are applied only while activity.progressActive is set; otherwise the response is
		// dropped.
		if (this.activity.progressActive)
		{
			if (!TextUtils.isEmpty(this.result))
			{
				this.activity.photoList = JSON.parseObject(this.result, FindPhotoList.class);
				// The adapter is created on the first successful load and reused afterwards.
				if (this.activity.homeAdapter == null)
				{
					this.activity.homeAdapter = new PersonalHomeAdapter(this.activity, this.activity.userInfo, this.activity.imageLoader, this.activity.displayOptions, this.activity.userId, this.activity.photoList);
					this.activity.homeAdapter.setPhotoInterface(this.activity);
				}
				// isLoadMore appends the new page to the adapter's list; otherwise the list is
				// replaced.
				if (this.activity.isLoadMore)
					this.activity.homeAdapter.addPhotos(this.activity.photoList.getPhotos());
				else {
					this.activity.homeAdapter.setPhotos(this.activity.photoList.getPhotos());
				}
				this.activity.homeAdapter.setIsRequestOk();
			}
			else if (!TextUtils.isEmpty(this.message))
			{
				ToastUtil.getInstance().showToast(this.activity, this.message);
			}
		}
	}
}
