/*
 * Takes the result extra of the response and, on "1", sets the page's follow state from the action
 * that was sent, updates the shown user and calls updateFollowLocal. Any other result, or a failed
 * request, only closes the progress dialog and shows a toast.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

/**
 * The answer to a follow ("11") or unfollow ("12") action; the server answers "1" when done.
 */
class HomePageFollowCallback extends RequestCallback {

	final PersonalHomePageActivity activity;
	private final String action;

	HomePageFollowCallback(PersonalHomePageActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		if ("1".equals(result)) {
			// Any action other than "11" counts as unfollow, so a confirmed "12" sets isFollowing
			// to false.
			activity.isFollowing = "11".equals(action);
			activity.findUser.setFollow(activity.isFollowing);
			ToastManager.getInstance().showToast(activity, activity.isFollowing ? "关注成功" : "已取消关注");
			activity.updateFollowLocal();
		} else {
			ToastManager.getInstance().showToast(activity, "操作失败");
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		// Shows the error's own message, unlike the fixed text used when the result is not "1".
		ToastManager.getInstance().showToast(activity, error.getMessage());
	}
}
