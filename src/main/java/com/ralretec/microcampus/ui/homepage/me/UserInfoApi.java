package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * The user data requests (command 1501, told apart by the action extra) and the avatar upload.
 */
public class UserInfoApi extends BaseRequest {

	/**
	 * Action "1" with "otherUserId" loads that user's profile.
	 */
	public void getUserInfo(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_USER_INFO_NEW);
		sendRequest(params, callback);
	}

	/**
	 * The caller's action names the field it changes.
	 */
	public void updateUserInfo(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_USER_INFO_NEW);
		sendRequest(params, callback);
	}

	/**
	 * Uploads the picture at path as the avatar of the user with this permit; the listener gets
	 * the server's answer on the calling thread.
	 */
	public void uploadAvatar(String permit, String path, UserDataSession.UploadHeaderListener listener) {
		new UserDataSession().commitUserAvatar(permit, path, listener);
	}

	public void uploadPhoto(String permit, String path, UserDataSession.UploadHeaderListener listener) {
		uploadAvatar(permit, path, listener);
	}
}
