/*
 * Unchecked exception that carries only a caller-supplied message and needs no throws clause.
 */
package com.ralretec.microcampus.storage;

public class DuplicateUserException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public DuplicateUserException(String string) {
		super(string);
	}
}
