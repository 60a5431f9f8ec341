package com.ralretec.microcampus;

/**
 * A RequestError as the handlers of the ExtraRequest calls (net.BaseRequestHandler) and
 * SessionManager receive it.
 */
public class ResponseError extends RequestError {

	private static final long serialVersionUID = 1L;

	public ResponseError(MicroCampusException exception) {
		super(exception);
	}

	public ResponseError(RequestError error) {
		super(error.exception, error.getCause());
	}
}
