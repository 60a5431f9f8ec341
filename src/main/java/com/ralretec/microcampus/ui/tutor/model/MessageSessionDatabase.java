package com.ralretec.microcampus.ui.tutor.model;

import android.content.Context;

/**
 * The stored chat sessions (one message table per session, MessageRecordDAO) as the data clearing
 * of the settings sees them.
 */
public class MessageSessionDatabase {

	private final Context context;

	private MessageSessionDatabase(Context context) {
		this.context = context;
	}

	/**
	 * The store of the signed-in user: the shared MessageRecordDAO is looked up at each use.
	 */
	public static MessageSessionDatabase getInstance(Context context) {
		return new MessageSessionDatabase(context);
	}

	/** Empties the message table of every session; the tables stay. */
	public void clear() {
		MessageRecordDAO.getInstance(context).deleteAll();
	}

	/** The same as clear(). */
	public void clearAll() {
		clear();
	}
}
