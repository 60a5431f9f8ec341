package com.ralretec.microcampus.database;

/**
 * Thrown when a course table without a permit is to be stored. Unchecked, like DatabaseException.
 */
public class EmptyPermitException extends RuntimeException {

	public EmptyPermitException(String detailMessage) {
		super(detailMessage);
	}
}
