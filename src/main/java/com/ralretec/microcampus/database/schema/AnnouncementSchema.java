/*
 * Creates the announcement table as soon as an instance is constructed. The object keeps no
 * reference to the database and holds no state of its own.
 */
package com.ralretec.microcampus.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.database.TableColumns;

public class AnnouncementSchema implements TableColumns{
	public AnnouncementSchema(SQLiteDatabase db){
		super();
		createTables(db);
	}

	/**
	 * IF NOT EXISTS makes repeat calls harmless, but an existing table keeps its old columns.
	 * Every field here, unread included, is stored as TEXT.
	 */
	public void createTables(SQLiteDatabase db){
		/*
		 * announcement
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS announcement(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"accountId TEXT, accountName TEXT, accountType TEXT, accountContentId TEXT, unread TEXT " +
				");");
	}
	
}
