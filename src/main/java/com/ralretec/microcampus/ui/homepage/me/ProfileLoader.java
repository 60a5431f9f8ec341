/*
 * Profile requests for the home page. requestPersonalInfo stamps the user-info command onto the
 * params and sends them through BaseRequest. loadProfile stores its arguments in fields and starts
 * a new thread running ProfileLoadRunnable, which writes the result and notifies ResultHandler.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.homepage.me.userinfo.FileUploader;

public class ProfileLoader extends BaseRequest {

	String userKey;
	/**
	 * Written on the background thread before the handler message is sent.
	 */
	String result;
	String userId;
	FileUploader userInfoService;
	/**
	 * Created once with the loader, and each loadProfile starts a new Thread on it. A call made
	 * during a running load overwrites the fields that load reads.
	 */
	Runnable loadTask = new ProfileLoadRunnable(this);
	Handler resultHandler = new ResultHandler(this);
	ProfileLoadCallback callback;

	public interface ProfileLoadCallback {

		public abstract void onLoadSuccess(String data);

		public abstract void onLoadFailed();

	}

	public void requestPersonalInfo(RequestParams requestParams, RequestCallback requestCallback) {

		requestParams.setCommand(ProtocolElement.CMD_USER_INFO_NEW);
		sendRequest(requestParams, requestCallback);

	}

	public void loadProfile(String userId, String userKey, ProfileLoadCallback callback) {

		// The fields must be assigned before the thread starts, because the runnable reads them
		// from this object.
		this.userId = userId;
		this.userKey = userKey;
		this.userInfoService = new FileUploader();
		this.callback = callback;
		new Thread(this.loadTask).start();
	}

}
