/*
 * Requests more news for the list activity. The id of the last loaded item is sent as maxId,
 * together with the parent id, through a new NewsInfoSession, and the reply goes to a new handler
 * of the activity.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;

//加载更多
class NewsLoadMoreListener implements OnClickListener {

	final NewsListItemActivity activity;

	NewsLoadMoreListener(NewsListItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mpProgressBar.setVisibility(View.VISIBLE);
		// With no adapter or no loaded items there is no maxId, so no request is sent.
		if(activity.mNewsDetailAdapter!=null&&activity.mNewsDetailAdapter.getData().size()!=0){
			// maxId is taken from the final element of the adapter's data list.
			String maxId=activity.mNewsDetailAdapter.getData().get(activity.mNewsDetailAdapter.getData().size()-1).getId();
			NewsInfoSession session = new NewsInfoSession();
			// Each click replaces the activity's mRequestData with a new object.
			activity.mRequestData = new RequestData();
			activity.mRequestData.getExtra().put("id",activity.parentId);
			activity.mRequestData.getExtra().put("action","3");
			activity.mRequestData.getExtra().put("maxId",maxId);
			activity.mRequestData.setCommand(ProtocolElement.CMD_CNCAMPUS_NEWS);
			session.doRequest(activity.mRequestData, activity.new myRequestHandler());
		}
	}
}
