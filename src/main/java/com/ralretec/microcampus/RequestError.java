package com.ralretec.microcampus;

/**
 * The failure a request callback receives: the MicroCampusException that the request ended with
 * (network, HTTP or the server's own error code and message). Showing it goes through
 * MicroCampusException.handlException, which toasts the message or handles the codes that need
 * more (expired login, forced update, frozen account).
 */
public class RequestError extends Exception {

	private static final long serialVersionUID = 1L;

	final MicroCampusException exception;

	public RequestError(MicroCampusException exception) {
		this(exception, exception);
	}

	/**
	 * @param cause the exception the request failed on, where it is known
	 */
	public RequestError(MicroCampusException exception, Throwable cause) {
		super(exception.getMessage(), cause);
		this.exception = exception;
	}

	public int getCode() {
		return exception.getCode();
	}

	@Override
	public String getMessage() {
		return exception.getMessage();
	}

	/**
	 * The text of the exception the request failed on.
	 */
	public String getExMessage() {
		Throwable cause = getCause();
		if (cause != null && cause != exception) {
			return cause.toString();
		}
		return getMessage();
	}

	public void showError() {
		exception.handlException();
	}

	public void showError(android.content.Context context) {
		showError();
	}

	public void show(android.content.Context context) {
		showError();
	}

	public void showMessage() {
		showError();
	}

	public void handleError() {
		showError();
	}

	public void handle() {
		showError();
	}

	public void printError() {
		showError();
	}
}
