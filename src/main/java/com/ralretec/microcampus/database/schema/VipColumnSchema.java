/*
 * Adds an isVip TEXT column to the finds, vote and find_activities tables when constructed. Unlike
 * MessageFriendsSchema, it does not check for existing columns. It must therefore run only once
 * per database, after FeedSchema has created those three tables.
 */
package com.ralretec.microcampus.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.database.TableColumns;

public class VipColumnSchema implements TableColumns{
	public VipColumnSchema(SQLiteDatabase db){
		super();
		addVipColumns(db);
	}
	/**
	 * add vip column
	 * @param db
	 */
	public void addVipColumns(SQLiteDatabase db){
		// SQLite rejects ADD COLUMN for a column that already exists, and a failure here leaves
		// the later two ALTERs unrun.
		db.execSQL("alter table finds add column isVip text;");
		db.execSQL("alter table vote add column isVip text;");
		db.execSQL("alter table find_activities add column isVip text;");
	}
}
