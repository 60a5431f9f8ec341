package com.ralretec.microcampus.ui.cncampus;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.RequestParams;

//加载更多
class NewsLoadMoreListener implements OnClickListener {

	final NewsListItemActivity activity;

	NewsLoadMoreListener(NewsListItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		// A request is sent only for a non-empty list. The last loaded item's id goes out as
		// maxId.
		if(activity.adapter!=null&&activity.adapter.getData().size()!=0){
			String maxId=activity.adapter.getData().get(activity.adapter.getData().size()-1).getId();
			NewsRequestSender sender = new NewsRequestSender();
			// Each click replaces the activity's requestParams with a new object.
			activity.requestParams = new RequestParams();
			activity.requestParams.getExtra().put("id",activity.newsId);
			activity.requestParams.getExtra().put("action","3");
			activity.requestParams.getExtra().put("maxId",maxId);
			activity.requestParams.setCommand(ProtocolElement.CMD_CNCAMPUS_NEWS);
			sender.sendRequest(activity.requestParams, activity.new NewsListCallback());
		}
	}
}
