package com.ralretec.microcampus.storage;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class InvalidUserNameException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new InvalidUserNameException with the current stack trace and
	 * the specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public InvalidUserNameException(String detailMessage) {
		super(detailMessage);
	}
	
}
