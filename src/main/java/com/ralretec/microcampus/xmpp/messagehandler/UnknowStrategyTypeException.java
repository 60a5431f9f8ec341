/*
 * Checked exception thrown by MessageStorage.createStorageByStrategy when the strategy string is
 * neither FIFO nor LIFO.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

public class UnknowStrategyTypeException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public UnknowStrategyTypeException() {
		super();
	}

	public UnknowStrategyTypeException(String detailMessage) {
		super(detailMessage);
	}
	
	public UnknowStrategyTypeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
