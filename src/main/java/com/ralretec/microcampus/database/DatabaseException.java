/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.ralretec.microcampus.database;

/**
 * Database 错误抛出异常
 *
 */
public class DatabaseException extends RuntimeException {

	public DatabaseException(String detailMessage) {
		super(detailMessage);
	}
}
