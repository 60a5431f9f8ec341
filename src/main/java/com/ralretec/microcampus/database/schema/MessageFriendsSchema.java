package com.ralretec.microcampus.database.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.database.TableColumns;

public class MessageFriendsSchema implements TableColumns{
	public MessageFriendsSchema(SQLiteDatabase db){
		super();
		createTables(db);
	}

	/*
	 * 信息、小伙伴
	 */
	public void createTables(SQLiteDatabase db){
		/*
		 * recent message
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS RecentMessages (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"category INTEGER, id INTEGER, avatar TEXT, title TEXT, text TEXT, unread INTEGER, time INTEGER " +
				");");
		/*
		 * Friends
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS Friends(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"id INTEGER, name TEXT, avatar TEXT, type INTEGER, nickname TEXT " +
				");");

		/*
		 * add column isVerify
		 */
		if (!hasColumn(db, "finds", "isVerify")) {
			// This only runs when the column is absent, so calling createTables again does not
			// fail on a duplicate column.
			db.execSQL("alter table finds add column isVerify TEXT;");
		}
	}

	private boolean hasColumn(SQLiteDatabase db, String table, String column){
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			int nameIndex = c.getColumnIndex("name");
			while (c.moveToNext()) {
				if (column.equalsIgnoreCase(c.getString(nameIndex))) {
					return true;
				}
			}
			return false;
		} finally {
			// Closing in finally releases the cursor on both the early true return and the false
			// return.
			c.close();
		}
	}
	
}
