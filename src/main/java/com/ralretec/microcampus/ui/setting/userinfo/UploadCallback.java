/*
 * Handles the avatar upload answer. The URL goes to the account manager, into the cached UserInfo
 * only when one is loaded, and out in a refresh broadcast under "photo". An empty result and a
 * failed request both go through uploadFailed.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.image.ToastUtil;

/**
 * 头像上传的应答：result 为新头像地址，记入账号和缓存的资料并通知个人中心；
 * 没有地址或失败时恢复原头像并提示。
 */
class UploadCallback extends RequestCallback {
	private final SettingUserDataActivity activity;

	UploadCallback(SettingUserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		String url = (String) data;
		if (TextUtils.isEmpty(url)) {
			uploadFailed();
			return;
		}
		activity.accountManager.setUserPhotoUrl(url);
		// Without a loaded profile the cache is left alone, but the account and the broadcast
		// still get the new URL.
		if (activity.userInfo != null) {
			activity.userInfo.setLogo(url);
			activity.cacheManager.setExternalInformation("user_data" + activity.accountManager.getCurrentUserId(),
					JSON.toJSONString(activity.userInfo));
		}
		Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
		intent.putExtra("photo", url);
		activity.sendBroadcast(intent);
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		uploadFailed();
	}

	/**
	 * Shared by the empty-URL path and the failed-request path: it restores the default avatar and
	 * shows the failure toast.
	 */
	private void uploadFailed() {
		activity.setDefaultHader();
		ToastUtil.getInstance().show(activity, "上传头像失败");
	}
}
