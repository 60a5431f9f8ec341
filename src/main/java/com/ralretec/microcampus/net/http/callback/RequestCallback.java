package com.ralretec.microcampus.net.http.callback;

import com.ralretec.microcampus.find.tutor.http.MicroCampusFindTutorException;
import com.ralretec.microcampus.find.tutor.http.RequestHandler;

/**
 * Receives the outcome of a plain HTTP request (AsyncRequest, HttpClientUtil): parseResponse
 * turns the answer's text into what onSuccess gets, and a failure comes as a RequestError.
 */
public class RequestCallback extends RequestHandler {

	@Override
	protected Object onHandleResponse(String response) throws MicroCampusFindTutorException {
		return parseResponse(response);
	}

	/**
	 * By default the text itself.
	 */
	protected Object parseResponse(String response) {
		return response;
	}

	@Override
	protected void onFailure(MicroCampusFindTutorException e) {
		onFailure(new RequestError(e));
	}

	protected void onFailure(RequestError error) {
	}
}
