package com.ralretec.microcampus.db;

import android.content.Context;

import com.ralretec.microcampus.appcenter.Resource;

/**
 * The local tables that change with the server: after a server switch the app resources are
 * loaded again from the new server.
 */
public class DatabaseManager {

	/**
	 * Drops the given temporary resource table.
	 */
	public static void clearTable(Context context, String tableName) {
		Resource.deleteTempTable(context, tableName);
	}

	/**
	 * Deletes the stored resources, so that they are fetched anew.
	 */
	public static void refresh(Context context) {
		Resource.deleteAll(context);
	}
}
