package com.ralretec.microcampus.ui.tutor.model;

import android.content.Context;

/**
 * The recent message list (RecentMessages table, RecentMessageDAO) as the data clearing of the
 * settings sees it.
 */
public class RecentMessageDatabase {

	private final Context context;

	private RecentMessageDatabase(Context context) {
		this.context = context;
	}

	/**
	 * The store of the signed-in user: the shared RecentMessageDAO is looked up at each use.
	 */
	public static RecentMessageDatabase getInstance(Context context) {
		return new RecentMessageDatabase(context);
	}

	/** Removes every recent conversation, of every category. */
	public void clear() {
		RecentMessageDAO.getInstance(context).deletAll();
	}

	/** The same as clear(). */
	public void clearAll() {
		clear();
	}
}
