package com.ralretec.microcampus.network;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

import java.util.Map;

/**
 * Sends RequestParams to the main server of the current server version (MicroCampusUrl): the
 * command and extras go out under the RequestData header through MicroCampusSession, and the
 * answer reaches the RequestCallback (onSuccess and onFailure on the main thread).
 */
public class BaseRequest extends MicroCampusSession {

	/**
	 * The upload address of the current server version.
	 */
	public String context = avatar_server_url;

	public void sendRequest(RequestParams params, RequestCallback callback) {
		post(params, callback);
	}

	public void execute(RequestParams params, RequestCallback callback) {
		post(params, callback);
	}

	public void send(RequestParams params, RequestCallback callback) {
		post(params, callback);
	}

	public void request(RequestParams params, RequestCallback callback) {
		post(params, callback);
	}

	private void post(RequestParams params, RequestCallback callback) {
		RequestData requestData = new RequestData();
		requestData.setCommand(params.getCommand());
		for (Map.Entry<String, Object> entry : params.getExtra().entrySet()) {
			Object value = entry.getValue();
			requestData.getExtra().put(entry.getKey(), value == null ? null : String.valueOf(value));
		}
		request(requestData, new CallbackHandler(callback));
	}

	/**
	 * Hands the steps of MicroCampusSession.request on to a RequestCallback.
	 */
	private static class CallbackHandler extends RequestHandler {

		private final RequestCallback callback;
		private Object result;

		CallbackHandler(RequestCallback callback) {
			this.callback = callback;
		}

		@Override
		protected void onStart() {
			callback.onStart();
		}

		@Override
		public void handleResponse(String json) throws MicroCampusException {
			Response response;
			try {
				response = JSON.parseObject(json, Response.class);
			} catch (RuntimeException e) {
				throw MicroCampusException.http(e);
			}
			if (response.getCommand() == ProtocolElement.CMD_ERROR_T) {
				throw MicroCampusException.microcampus(response.getErrorCode(), response.getMessage());
			}
			result = callback.onHandleResponse(response);
		}

		@Override
		protected void onSuccess(Object data) {
			callback.onSuccess(result);
		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			callback.onFailure(new RequestError(exception));
		}
	}
}
