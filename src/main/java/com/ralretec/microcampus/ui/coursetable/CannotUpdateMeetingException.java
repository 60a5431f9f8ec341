/*
 * Unchecked exception that carries only a detail message, so callers need not declare or catch it.
 */
package com.ralretec.microcampus.ui.coursetable;

/**
 * 不能根据约会来了刷新约会
 *
 */

public class CannotUpdateMeetingException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public CannotUpdateMeetingException(String detailMessage) {
		super(detailMessage);
	}
	
}
