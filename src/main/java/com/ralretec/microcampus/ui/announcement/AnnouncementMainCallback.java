/*
 * Handles the response to the announcement list request. onHandleResponse pulls the "result"
 * extra, which onSuccess then treats as a JSON array string. It parses that string into the
 * activity's accounts list, saves the list through AnnouncementDao, and puts a new adapter on the
 * activity's list view. Both success and failure call onLoadComplete before handing on to the base
 * callback.
 */
package com.ralretec.microcampus.ui.announcement;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AnnouncementDao;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

class AnnouncementMainCallback extends RequestCallback{

	final AnnounceMentMainNewActivity activity;
	
	AnnouncementMainCallback(AnnounceMentMainNewActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Object onHandleResponse(Response response) {
		// The extra must hold a String, because onSuccess casts it without a check.
		return response.getExtra().get("result");
	}
	
	@Override
	protected void onSuccess(Object result) {
		activity.onLoadComplete();
		String response2 = (String) result;
		if (!TextUtils.isEmpty(response2)) {
			// A parse or save exception is printed and swallowed, so the list view keeps its
			// previous adapter while the base onSuccess still runs.
			try {
				activity.accounts = JSON.parseArray(response2,AccountAnnouncement.class);
				AnnouncementDao.getInstance(activity).saveAnnouncements(activity.accounts);
				activity.adapter = new AnnouncementAdapter2(activity, activity.imageLoader, activity.displayOptions, activity.accounts);
				activity.listView.setAdapter(activity.adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A null or empty result shows a "no announcements" toast instead of clearing the
			// list.
			ToastUtil.getInstance().showToast(activity,"没有公告信息");
		}
		activity.onLoadComplete();
		super.onSuccess(result);
	}
	
	@Override
	protected void onFailure(RequestError error) {
		activity.onLoadComplete();
		super.onFailure(error);
	}

}
