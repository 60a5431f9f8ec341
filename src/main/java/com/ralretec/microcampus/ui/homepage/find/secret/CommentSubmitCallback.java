/*
 * Handles the reply to posting a comment. The result string and message go into a map. On a result
 * of "0", the detail activity switches requestType to 1 and puts its list into the refreshing
 * state. Any other result shows a fixed failure toast.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class CommentSubmitCallback extends RequestCallback {

	final CampusSecretDetailActivity activity;

	CommentSubmitCallback(CampusSecretDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		Map<String, String> resultToastMap = new HashMap<String, String>();
		resultToastMap.put("result", result);
		resultToastMap.put("message", response.getMessage());
		return resultToastMap;
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		activity.refreshComplete();
		String result = (String) ((Map) object).get("result");
		if (!TextUtils.isEmpty(result) && result.equals("0")) {
			// Set before setRefreshing so that the refresh which follows reads type 1.
			activity.requestType = 1;
			activity.mListView.setRefreshing();
		} else {
			ToastUtil.getInstance().show(activity, "评论失败,请稍后重试");
		}
	}

	@Override
	protected void onFailure(RequestError e) {
		super.onFailure(e);
		activity.refreshComplete();
	}

}
