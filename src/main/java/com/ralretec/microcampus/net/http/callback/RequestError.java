package com.ralretec.microcampus.net.http.callback;

import android.content.Context;

import com.ralretec.microcampus.find.tutor.http.MicroCampusFindTutorException;

/**
 * The failure of a plain HTTP request: the MicroCampusFindTutorException it ended with.
 */
public class RequestError {

	private final MicroCampusFindTutorException exception;

	public RequestError(MicroCampusFindTutorException exception) {
		this.exception = exception;
	}

	public String getExMessage() {
		return exception.getExMessage();
	}

	/**
	 * Tells the user what went wrong (toast, or the login dialog where the error needs it).
	 */
	public void show(Context context) {
		exception.handleException(context);
	}

	public void showError(Context context) {
		show(context);
	}
}
