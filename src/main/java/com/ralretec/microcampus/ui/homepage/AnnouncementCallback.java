/*
 * Fetches account announcements for the campus page and sets the number of new ones on the
 * fragment's app adapter. onHandleResponse passes the raw "result" extra through unchanged.
 * onSuccess casts that value to String, parses it as a JSON array of AccountAnnouncement and asks
 * AnnouncementDao how many of them are new.
 */
package com.ralretec.microcampus.ui.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.database.AnnouncementDao;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.announcement.AccountAnnouncement;

import java.util.List;

class AnnouncementCallback extends RequestCallback {

	final FragmentCampus campus;

	AnnouncementCallback(FragmentCampus campus) {
		this.campus = campus;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		Object result = response.getExtra().get("result");
		return result;
	}

	@Override
	protected void onSuccess(Object data) {
		String result = (String) data;
		if (!TextUtils.isEmpty(result)) {
			try {
				List<AccountAnnouncement> announcements = JSON.parseArray(result, AccountAnnouncement.class);
				int announcementNewCount = AnnouncementDao.getInstance(campus.getActivity()).getAnnouncementsNewCount(
						announcements);
				// A count of zero leaves the adapter alone, so any count set earlier stays; a null
				// adapter is also skipped.
				if (announcementNewCount > 0 && campus.appAdapter != null) {
					campus.appAdapter.setAnnouncementNewCount(announcementNewCount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
	}

}
