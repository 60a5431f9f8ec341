/*
 * Runs a RequestData POST on the shared ProcessManager pool and reports the outcome through a
 * RequestHandler. handleStart runs on the caller's thread, handleResponse and handlePreFailure run
 * on a pool thread, and handleSuccess or handleFailure run afterwards on the thread that serves
 * the static handler.
 */
package com.ralretec.microcampus.http;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.MicroCampusException;

public class MicroCampusSession extends MicroCampusUrl {

	private static final int REQUEST_EXCEPTION = -1;
	private static final int REQUEST_OK = 0;
	
	/**
	 * A Handler built without a Looper binds to the Looper of whichever thread first initializes
	 * this class, so that thread must have one.
	 */
	private static final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestHandler requestHandler = (RequestHandler) msg.obj;
			switch (msg.what) {
				case REQUEST_EXCEPTION:
					requestHandler.handleFailure();
					break;
				case REQUEST_OK:
					requestHandler.handleSuccess();
					break;
			}
		}
	};

	protected void request(final RequestData requestData, final RequestHandler requestHandler) {

		requestHandler.handleStart();

		ProcessManager.getInstance().start(new Runnable() {

			@Override
			public void run() {

				Message msg = handler.obtainMessage();
				try {
					String json = HttpManager.post(url, requestData.toJsonString());
					if (json != null) {
						requestHandler.handleResponse(json);
					}
					// A null reply still counts as success, and onSuccess then receives whatever
					// the handler's result already held.
					msg.what = REQUEST_OK;

				} catch (MicroCampusException e) {
					msg.what = REQUEST_EXCEPTION;
					requestHandler.handlePreFailure(e);
				} finally {
					// Being in finally, a message goes out even if an unchecked exception escapes;
					// obtainMessage leaves what at 0, so that case arrives as REQUEST_OK.
					msg.obj = requestHandler;
					handler.sendMessage(msg);
				}
			}
		});
	}
}
